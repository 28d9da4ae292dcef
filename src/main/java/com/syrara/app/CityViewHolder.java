/*
 * Caches a city row's title and letter views, stored as the row's tag.
 */
package com.syrara.app;

import android.view.View;
import android.widget.TextView;

class CityViewHolder {
	final CityAdapter adapter;
	View rootView;
	TextView titleView;
	TextView alphaView;

	CityViewHolder(CityAdapter adapter) {
		this.adapter = adapter;
	}
}
