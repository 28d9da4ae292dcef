/*
 * Opens the date picker dialog on the car edit page only while it is editing, which is detected by
 * the OK button text no longer reading 编辑.
 */
package com.syrara.app;

import android.view.View;

/**
 * 车辆信息编辑页日期点击监听器，编辑状态下弹出日期选择框。
 */
class CarDateClickListener implements View.OnClickListener {

	/** 车辆信息编辑页 */
	final Act_CarEdit editActivity;
	
	/**
	 * 构造器。
	 * @param act 车辆信息编辑页
	 */
	CarDateClickListener(Act_CarEdit act) {
		this.editActivity = act;
	}

	@Override
	public void onClick(View v) {
		if (!editActivity.getOkText().equals("编辑")) {
            // The dialog opens on the shown date with a fixed 09:30 time appended, bounded by the
            // page's min and max dates.
            editActivity.dialogHelper.show(editActivity.context,
				editActivity.minDate,
				editActivity.maxDate,
				editActivity.dateText.getText() + " 09:30",
                new CarDateConfirmClickListener(this));
        }
	}
}
