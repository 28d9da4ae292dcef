/*
 * Holds one brand row's views, so BrandListAdapter can rebind a recycled row without looking them
 * up again; the adapter reference is stored but not read here.
 */
package com.syrara.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached row views, stored as the row's tag by BrandListAdapter.
 */
class BrandViewHolder {
    final BrandListAdapter adapter;
    View view;
    TextView titleView;
    TextView alphaView;
    ImageView logoView;

    BrandViewHolder(BrandListAdapter brandListAdapter) {
        super();
        this.adapter = brandListAdapter;
    }
}
