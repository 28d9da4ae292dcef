/*
 * Toggles the car edit page's single action button: when it reads 编辑 it switches the text to 保存
 * and enables editing, and otherwise it submits the form.
 */
package com.syrara.app;

import android.view.View;

/**
 * 车辆信息编辑页保存/编辑按钮点击监听器。
 */
class CarEditSaveClickListener implements View.OnClickListener {

	/** 车辆信息编辑页 */
	final Act_CarEdit editActivity;

	/**
	 * 构造器。
	 * @param act 车辆信息编辑页
	 */
	CarEditSaveClickListener(Act_CarEdit act) {
		this.editActivity = act;
	}

	@Override
	public void onClick(View v) {
		if (editActivity.getOkText().equals("编辑")) {
			editActivity.setOkText("保存");
			editActivity.enableEdit();
		} else {
			editActivity.submit();
		}
	}
}
