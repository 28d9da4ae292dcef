package com.syrara.app;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 打开月度分析详情的监听器
 */
class MonthDetailClickListener implements OnClickListener {

	private final Act_MonthAnalysis activity; // 宿主活动

	MonthDetailClickListener(final Act_MonthAnalysis activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// Passes reportId, taken from the last analysis response's "sid", and shopType as
		// extras.
		activity.startActivity(new Intent(activity.context,
				Act_MonthDetail.class).putExtra("_sid",
				activity.reportId).putExtra("_dailytype",
				activity.shopType));
	}
}
