/*
 * Runs the splash screen. onCreate records device info and starts InitInfoCheckTask. checkUpdate
 * compares the server version with the installed one and either shows an update dialog or opens
 * MainActivity. SplashCountdown is the Runnable posted through the handler when the package lookup
 * fails. The static isResumed flag follows the foreground state, and the push and analytics hooks
 * run with it.
 */
package com.syrara.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.syrara.app.dialog.MessageDialog;
import com.syrara.app.util.AppUtils;

public class SplashActivity extends Activity {
	private final String tag = "SplashActivity";
	long delaySeconds = 3;
	/**
	 * Set to true just before the countdown is posted from checkUpdate.
	 */
	boolean launched = false;

	Context context;
	Handler handler = new Handler();
	Runnable delayTask = new SplashCountdown(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		this.context = this;
		AppUtils.collectDeviceInfo(context);
		new InitInfoCheckTask(SplashActivity.this).execute();
		// Automatic activity tracking is turned off, so the page is timed by hand with onPageStart
		// and onPageEnd in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
	}

	public static boolean isResumed = false;

	/**
	 * Only a server verCode higher than the installed versionCode shows the dialog. Otherwise
	 * MainActivity opens and this screen closes. forceUpdate hides the dialog buttons. If the
	 * package lookup fails, the countdown opens MainActivity.
	 */
	final void checkUpdate(String verInfo, int verCode, String verName, String url, boolean forceUpdate) {
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			int curVer = pi.versionCode;
			if (verCode > curVer) {
				MessageDialog dialog = new MessageDialog();
				// The button and key listeners get the download URL, the force flag and, for the
				// buttons, the dialog itself.
				dialog.show(context, "更新" + "(" + verName + ")<br />" + verInfo, "确定", "取消", new SplashButtonClickListener(this, url, forceUpdate, dialog), new SplashKeyListener(this, forceUpdate));
				if (forceUpdate) {
					dialog.hideButtons();
				}
			} else {
				startActivity(new Intent(context, MainActivity.class));
				finish();
			}
		} catch (PackageManager.NameNotFoundException e1) {
			launched = true;
			handler.post(delayTask);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		JPushInterface.onPause(context);
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		JPushInterface.onResume(context);
		MobclickAgent.onPageStart("SplashActivity");
		MobclickAgent.onResume(this);
	}
}
