/*
 * Plain holder for one demand row's cached views plus its owning adapter. It has no behaviour, and
 * each view field stays null until assigned.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one DemandAdapter row's views. Its fields are filled by the code that inflates the row.
 */
class DemandHolder {

    final DemandAdapter adapter;

    View root;
    TextView nameView;
    TextView priceView;
    TextView dateView;
    ImageView photoView;
    TextView typeView;

    DemandHolder(DemandAdapter adapter) {
        this.adapter = adapter;
    }
}
