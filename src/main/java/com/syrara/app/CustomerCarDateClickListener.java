/*
 * Opens the customer screen's date picker for the car date field while the form is editable, with
 * a fixed lower bound and an upper bound from DateUtils; CustomerCarDateConfirmListener receives
 * the picker's buttons.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.DateUtils;

// 日期选择点击监听器
class CustomerCarDateClickListener implements View.OnClickListener {

	/**
	 * Its minDate and maxDate are overwritten on each click, the same fields the birthday picker
	 * listener sets.
	 */
	final Act_CustomerEdit activity;

	CustomerCarDateClickListener(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 如果当前已处于编辑模式，则弹出日期选择器
		if (!activity.getOkText().equals("编辑")) {
			// 设置日期选择器的最小日期和最大日期
			activity.minDate = "1990-01-01 00:00";
			// The upper bound uses zero offsets and the same format as the lower bound.
			activity.maxDate = DateUtils.getDateOffsetWithFormat(0, 0, 0,
					"yyyy-MM-dd HH:mm");
			// Adding " 09:30" turns the shown yyyy-MM-dd text into the picker's yyyy-MM-dd HH:mm
			// format.
			activity.datePicker.show(activity.context,
					activity.minDate, activity.maxDate,
					activity.carDateView.getText() + " 09:30",
					new CustomerCarDateConfirmListener(this));
		}
	}
}
