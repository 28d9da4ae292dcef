/*
 * Handles the date picker's buttons for the birthday field and reaches the activity through the
 * click listener that created it.
 */
package com.syrara.app;

import android.view.View;

// 日期确认按钮点击监听器
class CustomerBirthdayConfirmListener implements View.OnClickListener {

	final CustomerBirthdayClickListener parent;

	CustomerBirthdayConfirmListener(CustomerBirthdayClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// Only btn_ok writes the date. Other clicks only close the picker.
		if (v.getId() == R.id.btn_ok) {
			// The text from getResult is copied as it is into userDateView.
			parent.activity.userDateView.setText(parent.activity.datePicker
					.getResult());
		}
		// 隐藏日期选择器弹窗
		parent.activity.datePicker.dismiss();
	}
}
