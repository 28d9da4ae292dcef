package com.syrara.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views, stored as the row's tag by CarListAdapter.
 */
class CarViewHolder {
    final CarListAdapter adapter;
    View view;
    TextView titleView;
    TextView alphaView;
    ImageView logoView;

    CarViewHolder(CarListAdapter carListAdapter) {
        super();
        this.adapter = carListAdapter;
    }
}
