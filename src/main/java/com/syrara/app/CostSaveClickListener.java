/*
 * Chooses the action by the button's current label: the save label calls save, and any other label
 * calls fillDefaultsAndSaved.
 */
package com.syrara.app;

import android.view.View;

// 保存按钮点击监听器
class CostSaveClickListener implements View.OnClickListener {

	final Act_CostEdit activity;

	CostSaveClickListener(Act_CostEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.getOkText().equals("保存")) {
			activity.save();
		} else {
			activity.fillDefaultsAndSaved();
		}
	}
}
