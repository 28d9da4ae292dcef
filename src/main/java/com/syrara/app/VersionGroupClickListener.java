/*
 * On a group tap, an entry in brands whose getAge() is zero is selected directly, the same way as
 * a child. Returning false leaves the list's default group handling in place.
 */
package com.syrara.app;

import android.view.View;
import android.widget.ExpandableListView;

import com.syrara.app.app.YycApplication;
import com.syrara.app.model.CarInfo;
import com.syrara.app.util.AppUtils;

class VersionGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final Act_Car_Select_Version activity;

	VersionGroupClickListener(Act_Car_Select_Version activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// brands holds the group rows, and the cast needs each one to be a CarInfo.
		CarInfo car = (CarInfo) activity.brands.get(groupPosition);
		if (car.getAge() == 0) {
			car.setBrandName(activity.carModel.getAddress());
			car.setImageUrl(activity.carModel.getGender());
			YycApplication.selectedCar = car;
			try {
				AppUtils.closeActivities();
			} catch (Exception ex) {
			}
		}

		return false;
	}

}
