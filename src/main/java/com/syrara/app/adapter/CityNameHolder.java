/*
 * Holds the text view of one city_tv row built by CityNameAdapter.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

class CityNameHolder {
	final CityNameAdapter adapter;
	View itemView;

	TextView cityView;

	CityNameHolder(CityNameAdapter adapter) {
		this.adapter = adapter;
	}
}
