/*
 * Opens the cost edit screen, with no extras, when the add button is tapped.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

// 添加成本按钮点击监听器
class CostAddClickListener implements View.OnClickListener {

	final Act_CostList activity;

	CostAddClickListener(Act_CostList activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, Act_CostEdit.class);
		activity.startActivity(intent);
	}
}
