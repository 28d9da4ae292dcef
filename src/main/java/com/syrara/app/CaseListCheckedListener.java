/*
 * Uses the checked radio button's view id as the case list type, resets paging and starts a
 * CaseListTask to reload.
 */
package com.syrara.app;

import android.widget.RadioGroup;

class CaseListCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final Act_CaseList activity;

	CaseListCheckedListener(Act_CaseList activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.type = checkedId + "";
		activity.resetPaging();
		(new CaseListTask(activity)).execute();
	}

}
