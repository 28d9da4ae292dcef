/*
 * Closes Act_Map_Mark when the clicked view is btn_ok; clicks from any other view id do nothing.
 */
package com.syrara.app;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 地图标注确定的监听器。
 */
class MapMarkOkListener implements OnClickListener {

	private final Act_Map_Mark activity; // 宿主活动

	MapMarkOkListener(final Act_Map_Mark activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			activity.finish();
			break;
		}
	}
}
