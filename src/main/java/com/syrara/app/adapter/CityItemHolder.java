/*
 * Holds the city text view of one city_tv row built by CityItemAdapter.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

class CityItemHolder {
    final CityItemAdapter adapter;
    View itemView;
    
    TextView cityView;
    
    CityItemHolder(CityItemAdapter adapter)
    {
        this.adapter = adapter;
    }
}
