package com.syrara.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.CarInfo;

/**
 * Opens the version screen for a record picked from the car list.
 */
class CarSelectItemClickListener implements AdapterView.OnItemClickListener {
	final Act_Car_Select activity;

	CarSelectItemClickListener(Act_Car_Select activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CarInfo car = (CarInfo) parent
				.getItemAtPosition(position);
		// Only records with getAge() above zero open the version screen; a tap on any other record,
		// or on the list header (null item), does nothing.
		if (car != null && car.getAge() > 0) {
			Intent intent = new Intent();
			intent.setClass(activity.context, Act_Car_Select_Version.class);
			Bundle bundle = new Bundle();
			// The record travels as a Serializable extra under the key "CAR".
			bundle.putSerializable("CAR", car);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

	}

}
