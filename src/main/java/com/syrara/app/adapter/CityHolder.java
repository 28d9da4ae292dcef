package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches the city TextView of one city_tv row for reuse.
 */
class CityHolder {
	final CityAdapter adapter;
	View itemView;

	TextView cityView;

	CityHolder(CityAdapter adapter) {
		this.adapter = adapter;
	}
}
