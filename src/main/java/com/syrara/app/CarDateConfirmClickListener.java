/*
 * Handles the buttons of the car edit date dialog: OK copies the picker result into the page's
 * date text, and every click then closes the dialog.
 */
package com.syrara.app;

import android.view.View;

/**
 * 车辆信息编辑页日期对话框按钮点击监听器。
 */
class CarDateConfirmClickListener implements View.OnClickListener {

	/** 上层类 */
	final CarDateClickListener parent;
	
	/**
	 * 构造器。
	 * @param parent 上层类
	 */
	CarDateConfirmClickListener(CarDateClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// 显示选中的日期
			parent.editActivity.dateText.setText(parent.editActivity.dialogHelper.getResult());
			break;
		}
		// Dismiss runs for any button id, so any other button just closes the dialog without
		// changing the date.
		parent.editActivity.dialogHelper.dismiss();
	}

}
