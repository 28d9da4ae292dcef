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
		// Acts only on the key-down of a back press and ignores its key-up and repeats. Returning
		// false leaves the key unconsumed for the dialog's own handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if (!skipMain) {
				activity.startActivity(new Intent(activity.context, MainActivity.class));
			}
			activity.finish();
		}
		return false;
	}
}
