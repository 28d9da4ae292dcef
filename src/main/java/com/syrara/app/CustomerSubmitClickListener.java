/*
 * Drives the customer form by the button label. The edit label switches to the save label and edit
 * mode, and the submit label calls saveCustomer. Any other label calls submitNewCustomer. Clear
 * icons are hidden after every branch.
 */
package com.syrara.app;

import android.view.View;

// 提交按钮点击监听器
class CustomerSubmitClickListener implements View.OnClickListener {

	final Act_CustomerEdit activity;

	CustomerSubmitClickListener(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.getOkText().equals("编辑")) {
			activity.setOkText("保存");
			activity.enterEditMode();
		} else if (activity.getOkText().equals("提交")) {
			activity.saveCustomer();
		} else {
			activity.submitNewCustomer();
		}
		activity.hideClearIcons();
	}
}
