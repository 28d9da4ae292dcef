/*
 * Reloads the month analysis whenever a month is chosen. It stores the chosen entry of
 * activity.months as selectedMonth, hides the query button and starts MonthAnalysisLoadTask with
 * that month.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/**
 * 切换到不同月的监听器
 *
 */
class MonthSpinnerListener implements OnItemSelectedListener {

	private final Act_MonthAnalysis activity; // 宿主活动

	MonthSpinnerListener(final Act_MonthAnalysis activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view,
			final int pos, final long id) {
		// The position is read from the spinner rather than from pos, and months must have an
		// entry at that index.
		final int sPos = activity.monthSpinner.getSelectedItemPosition();
		activity.selectedMonth = activity.months.get(sPos);

		activity.queryButton.setVisibility(View.GONE);
		new MonthAnalysisLoadTask(activity).execute(activity.selectedMonth);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
