package com.syrara.app;

import android.view.View;

// 删除按钮点击监听器
class CustomerDeleteClickListener implements View.OnClickListener {

	final Act_CustomerEdit activity;

	CustomerDeleteClickListener(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// sourceName holds whatever the last long-press stored there.
		new CarDeleteTask(activity).execute(activity.sourceName);
	}
}
