/*
 * Maps the checked radio id to sexCode: "1" for the man button and "2" for the woman button. Any
 * other id leaves sexCode unchanged.
 */
package com.syrara.app;

import android.widget.RadioGroup;

// 性别选择变化监听器
class CustomerGenderCheckedListener implements RadioGroup.OnCheckedChangeListener {

	final Act_CustomerEdit activity;

	CustomerGenderCheckedListener(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		if (arg1 == activity.manRadio.getId()) {
			activity.sexCode = "1";
		} else if (arg1 == activity.womanRadio.getId()) {
			activity.sexCode = "2";
		}
	}

}
