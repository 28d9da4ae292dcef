/*
 * Gives the web view focus on every touch it receives, and returns false so the event stays
 * unconsumed and normal touch handling continues.
 */
package com.syrara.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸监听器。
 */
class WapTouchListener implements View.OnTouchListener {
	
	/** Wap页 */
	final WapActivity activity;
	
	/**
	 * 构造器。
	 * @param act Wap页
	 */
	WapTouchListener(WapActivity act) {
		this.activity = act;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.html.requestFocus();
		return false;
	}
}
