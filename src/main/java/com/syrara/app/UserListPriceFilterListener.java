/*
 * Shows the chosen pair's value in tv_msg after the 筛选条件: prefix. It then clears all filters of
 * Act_UserList, keeps the key in levelFilter, reloads the list with a UserListLoadTask and closes
 * priceMenu.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrara.app.model.NameValuePair;

/**
 * Item listener of the price popup (priceMenu); the picked key is stored in levelFilter.
 */
class UserListPriceFilterListener implements AdapterView.OnItemClickListener {
	
	final Act_UserList activity;

	UserListPriceFilterListener(Act_UserList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup's items must be NameValuePair objects, or this cast throws.
		NameValuePair nvp = (NameValuePair) parent
				.getItemAtPosition(position);
		((TextView) activity.findViewById(R.id.tv_msg)).setVisibility(View.VISIBLE);
		((TextView) activity.findViewById(R.id.tv_msg)).setText("筛选条件:" + nvp.getValue());
		
		// Only one filter applies at a time. All filters are reset before levelFilter takes the
		// chosen key and the list reloads.
		activity.resetFilters();
		activity.levelFilter = nvp.getKey();
		// execute returns at once, so the menu closes while the load runs. Each pick starts
		// another task.
		new UserListLoadTask(activity).execute(new String[0]);
		activity.priceMenu.dismiss();
	}
}
