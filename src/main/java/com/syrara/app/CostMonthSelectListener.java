/*
 * Reacts to the month spinner on Act_CostEdit: each selection stores the chosen month on the
 * activity, then starts CostDetailLoadTask, so selectedMonth is always set before the load begins.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

// 月份选择监听器，选中后加载该月成本
class CostMonthSelectListener implements AdapterView.OnItemSelectedListener {

	final Act_CostEdit activity;

	CostMonthSelectListener(Act_CostEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// The spinner position indexes timeList, so the two must stay in the same order.
		int i = activity.timeSpinner.getSelectedItemPosition();
		activity.selectedMonth = (String) activity.timeList.get(i);
		// The raw timeList entry is replaced by getMonthText's result, so the value kept is
		// whatever getMonthText returns.
		activity.selectedMonth = activity.getMonthText();
		// Each selection starts a new load for the chosen month.
		new CostDetailLoadTask(activity).execute();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
}
