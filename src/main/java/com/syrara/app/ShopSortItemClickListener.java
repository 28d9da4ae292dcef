package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.NameValuePair;

class ShopSortItemClickListener implements AdapterView.OnItemClickListener {

	ShopSortItemClickListener(Act_Shop activity) {
		this.activity = activity;
	}

  /**
   * @category 产生顺序
   *
   * */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		NameValuePair pair = (NameValuePair) parent.getItemAtPosition(position);
    // The picked key goes into sortBy. resetSearch runs before the new load is started.
    activity.sortBy = pair.getKey();
    activity.resetSearch();
    new ShopListLoadTask(activity).execute(new String[0]);
    activity.sortMenu.dismiss();
	}

  private final Act_Shop activity;
}
