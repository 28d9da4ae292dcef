/*
 * On a child tap, takes the car from brandSeries at the group and child positions and copies two
 * carModel values into it. It stores the car as YycApplication.selectedCar, then closes activities
 * through AppUtils.closeActivities.
 */
package com.syrara.app;

import android.view.View;
import android.widget.ExpandableListView;

import com.syrara.app.app.YycApplication;
import com.syrara.app.model.CarInfo;
import com.syrara.app.util.AppUtils;

import java.util.List;

class VersionChildClickListener implements ExpandableListView.OnChildClickListener {
	final Act_Car_Select_Version activity;

	VersionChildClickListener(Act_Car_Select_Version activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		CarInfo car = (CarInfo) ((List) activity.brandSeries
				.get(groupPosition)).get(childPosition);
		// 成功选择车型后的处理
		car.setBrandName(activity.carModel.getAddress());
		// The brand name and logo come from carModel so the stored record carries them too.
		car.setImageUrl(activity.carModel.getGender());
		YycApplication.selectedCar = car;
		try {
			AppUtils.closeActivities();
		} catch (Exception ex) {
		}
		// Returning false leaves the click unconsumed, so the list's default handling still runs.
		return false;
	}

}
