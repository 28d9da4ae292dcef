/*
 * On a tap, saves the chosen region's name and code in the static YycApplication fields and closes
 * the city screen.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.app.YycApplication;
import com.syrara.app.model.RegionInfo;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	final Act_City activity;

	CityItemClickListener(Act_City activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast and the calls below need a non-null RegionInfo at this position.
		RegionInfo selected = (RegionInfo) parent.getItemAtPosition(position);
		YycApplication.cityName = selected.getRegionName();
		// The region code is stored as cityId.
		YycApplication.cityId = selected.getRegionCode();
		activity.finish();
	}

}
