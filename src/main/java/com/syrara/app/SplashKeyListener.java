package com.syrara.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * 对话框键盘监听器。
 */
class SplashKeyListener implements DialogInterface.OnKeyListener {
	
	/** 引导页 */
	final SplashActivity activity;
	/** 为true时不进入主页 */
	private final boolean skipMain;
	
	/**
	 * 构造器。
	 * @param act 引导页
	 * @param skipMain 为true时不进入主页
	 */
	SplashKeyListener(SplashActivity act, boolean skipMain) {
		this.activity = act;
		this.skipMain = skipMain;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Acts only on the first back-key event and ignores repeats. Returning false leaves the
		// key unconsumed for the dialog's own handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!skipMain) {
				activity.startActivity(new Intent(activity.context, MainActivity.class));
			}
			activity.finish();
		}
		return false;
	}
}
