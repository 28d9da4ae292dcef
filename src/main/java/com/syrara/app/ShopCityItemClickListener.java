package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.NameValuePair;

class ShopCityItemClickListener implements AdapterView.OnItemClickListener {

	ShopCityItemClickListener(Act_Shop activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		NameValuePair pair = (NameValuePair) parent.getItemAtPosition(position);
    // The picked key goes into regionId. resetSearch runs before the new load is started.
    activity.regionId = pair.getKey();
    activity.resetSearch();
    new ShopListLoadTask(activity).execute(new String[0]);
    activity.cityMenu.dismiss();
	}

  private final Act_Shop activity;
}
