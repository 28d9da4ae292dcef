/*
 * Opens the edit screen's date picker for the birthday field, with a fixed lower bound and an
 * upper bound from DateUtils.getDateOffsetWithFormat; CustomerBirthdayConfirmListener writes the
 * choice back.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.DateUtils;

// 日期选择点击监听器
class CustomerBirthdayClickListener implements View.OnClickListener {

	/**
	 * The edit screen whose fields and picker are used; CustomerBirthdayConfirmListener also
	 * reaches it through this listener.
	 */
	final Act_CustomerEdit activity;

	CustomerBirthdayClickListener(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 如果当前已处于编辑模式，则弹出日期选择器
		if (!activity.getOkText().equals("编辑")) {
			// 最小日期为1910年，最大日期为10年前
			activity.minDate = "1910-01-01 00:00";
			// -10 in the first offset slot sets the upper bound.
			activity.maxDate = DateUtils.getDateOffsetWithFormat(-10, 0, 0,
					"yyyy-MM-dd HH:mm");
			// Adding " 09:30" makes the shown date match the yyyy-MM-dd HH:mm format.
			activity.datePicker.show(activity.context,
					activity.minDate, activity.maxDate,
					activity.userDateView.getText() + " 09:30",
					new CustomerBirthdayConfirmListener(this));
		}
	}
}
