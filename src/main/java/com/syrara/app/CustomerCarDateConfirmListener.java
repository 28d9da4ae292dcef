/*
 * Handles the buttons of the car date picker on Act_CustomerEdit, reaching the activity through
 * the CustomerCarDateClickListener that created it.
 */
package com.syrara.app;

import android.view.View;

// 日期确认按钮点击监听器
class CustomerCarDateConfirmListener implements View.OnClickListener {

	final CustomerCarDateClickListener parent;

	CustomerCarDateConfirmListener(CustomerCarDateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// Only btn_ok copies the date. Any other button just closes the picker.
		if (v.getId() == R.id.btn_ok) {
			// getResult is read before dismiss below, while the picker is still open.
			parent.activity.carDateView.setText(parent.activity.datePicker
					.getResult());
		}
		// 隐藏日期选择器弹窗
		parent.activity.datePicker.dismiss();
	}
}
