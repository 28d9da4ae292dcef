/*
 * Handles tab changes on the Act_Me screen. Every tab except home starts its activity, including
 * Act_Me itself for the me tab, and the current screen is finished on every change.
 */
package com.syrara.app;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

/**
 * 进入到Tab下面对应的页面
 */
class MeTabCheckListener implements OnCheckedChangeListener {

	private final Act_Me activity; // 宿主活动

	MeTabCheckListener(final Act_Me activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(final RadioGroup v, final int id) {
		if (id == activity.homeTab.getId()) {
			// ignored.
		} else if (id == activity.shopTab.getId()) {
			activity.startActivity(new Intent(activity.context, Act_Shop.class));
		} else if (id == activity.serveTab.getId()) {
			activity.startActivity(new Intent(activity.context,
					Act_OrderList.class));
		} else if (id == activity.meTab.getId()) {
			activity.startActivity(new Intent(activity.context, Act_Me.class));
		}
		// This also runs for the home tab, so choosing home closes this screen without starting
		// another.
		activity.finish();
	}
}
