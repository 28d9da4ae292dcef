// Stand-in for the JPush SDK's JPushInterface: the push service. There is no push connection:
// init, setDebugMode, onResume and onPause do nothing. setAliasAndTags keeps the alias (readable in
// JPushInterface.alias) and answers its callback with 0 (success) on the main thread. A custom
// message reaches the app as a broadcast with ACTION_MESSAGE_RECEIVED, its text in EXTRA_MESSAGE
// and its JSON payload in EXTRA_EXTRA.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** The alias set by the last setAliasAndTags (null before any). */
	public static volatile String alias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Tags are only echoed to the callback and kept nowhere, while the real SDK registers both
	 * alias and tags with the push server.
	 */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}
}
