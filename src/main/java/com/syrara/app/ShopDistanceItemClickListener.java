/*
 * Item listener for Act_Shop's distance popup: it stores the picked pair's key, restarts the
 * search state, starts a ShopListLoadTask and then closes distanceMenu.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.NameValuePair;

class ShopDistanceItemClickListener implements AdapterView.OnItemClickListener {

	ShopDistanceItemClickListener(Act_Shop activity) {
		this.activity = activity;
	}

  /**
   * @category 点击类型
   *
   * */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The adapter's items must be NameValuePair objects, or this cast throws.
		NameValuePair pair = (NameValuePair) parent.getItemAtPosition(position);
    // The picked key goes into distanceRange. resetSearch runs before the new load is started.
    activity.distanceRange = pair.getKey();
    activity.resetSearch();
    new ShopListLoadTask(activity).execute(new String[0]);
    // execute returns at once, so the popup closes while the list is still loading.
    activity.distanceMenu.dismiss();
	}

  private final Act_Shop activity;
}
