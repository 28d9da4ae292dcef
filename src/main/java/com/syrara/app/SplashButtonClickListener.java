/*
 * Handles the two buttons of the splash dialog. OK starts DownloadService when url ends in .apk,
 * or otherwise opens WapActivity on the url, and then opens the main page unless skipMain is set.
 * No opens the main page. Both dismiss the dialog and finish the splash page.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

import com.syrara.app.dialog.MessageDialog;
import com.syrara.app.service.DownloadService;

/**
 * 对话框按钮点击监听器。
 */
class SplashButtonClickListener implements View.OnClickListener {
	
	/** 引导页 */
	final SplashActivity activity;
	/** 对话框 */
	private final MessageDialog dialog;
	/** H5地址 */
	private final String url;
	/** 为true时不进入主页 */
	private final boolean skipMain;
	
	
	/**
	 * 构造器。
	 * @param act 引导页
	 * @param url H5地址
	 * @param skipMain 为true时不进入主页
	 * @param dialog 对话框
	 */
	SplashButtonClickListener(SplashActivity act, String url, boolean skipMain, MessageDialog dialog) {
		this.activity = act;
		this.url = url;
		this.skipMain = skipMain;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other id do nothing and leave the dialog open.
		switch (v.getId()) {
		case R.id.btn_ok:
			// For example, a url ending in app.apk is downloaded, while any other url is shown as
			// a web page with a fixed title.
			if (url.endsWith(".apk")) {
				//app升级
				activity.startService(new Intent(activity.context, DownloadService.class).putExtra("url", url));
			} else {
				//显示H5
				Intent it = new Intent(activity.context, WapActivity.class);
				it.putExtra("_title", "示例商城");
				it.putExtra("_url", url);
				activity.startActivity(it);
			}
			// With skipMain true, the web page, if one was opened, is the only page left after the
			// splash finishes.
			if (!skipMain) {
				activity.startActivity(new Intent(activity.context, MainActivity.class));
			}
			this.dialog.dismiss();
			activity.finish();
			break;
		// No ignores skipMain and always opens the main page.
		case R.id.btn_no:
			activity.startActivity(new Intent(activity.context, MainActivity.class));
			this.dialog.dismiss();
			activity.finish();
			break;
		}
	}
}
