package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.app.YycApplication;
import com.syrara.app.model.RegionInfo;

/**
 * Same handling as CityItemClickListener: stores the city name and region code, then finishes.
 */
class CityItemSelectListener implements AdapterView.OnItemClickListener {
	final Act_City activity;

	CityItemSelectListener(Act_City activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RegionInfo city = (RegionInfo) parent.getItemAtPosition(position);
		if (city == null) return; // the list header (hot cities) has no item
		YycApplication.cityName = city.getRegionName();
		// The region code is stored as cityId.
		YycApplication.cityId = city.getRegionCode();
		activity.finish();
	}

}
