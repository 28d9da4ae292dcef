/*
 * For messages whose what is 1001, passes msg.obj to JPush as the alias, with null tags, and
 * reports the result through the activity's tagAliasCallback.
 */
package com.syrara.app;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

/**
 * 设置极光推送别名的Handler。
 */
class LoginHandler extends Handler {

	private final Act_Login activity; // 宿主活动

	LoginHandler(final Act_Login activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1001:
			// msg.obj must be a String, or the cast throws.
			JPushInterface.setAliasAndTags(activity.getApplicationContext(),
					(String) msg.obj, null, activity.tagAliasCallback);
			break;
		default:
			break;
		}
	}
}
