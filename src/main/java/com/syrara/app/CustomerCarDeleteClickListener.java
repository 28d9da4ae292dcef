/*
 * Starts a CarDeleteTask for the id stored in pressedCarId. A new task is built on each click
 * because an AsyncTask instance can run only once.
 */
package com.syrara.app;

import android.view.View;

// 删除按钮点击监听器
class CustomerCarDeleteClickListener implements View.OnClickListener {

	final Act_CustomerEdit activity;

	CustomerCarDeleteClickListener(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// pressedCarId holds whatever the last long-press stored there.
		new CarDeleteTask(activity).execute(activity.pressedCarId);
	}
}
