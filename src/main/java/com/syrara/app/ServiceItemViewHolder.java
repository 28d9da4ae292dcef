/*
 * Holds one inflated service row and its two text views so that ServiceListAdapter can reuse them
 * without calling findViewById again.
 */
package com.syrara.app;

import android.view.View;
import android.widget.TextView;

class ServiceItemViewHolder {
    final ServiceListAdapter adapter;
    View view;
    TextView nameView;
    TextView timeView;

    ServiceItemViewHolder(ServiceListAdapter serviceListAdapter) {
        super();
        this.adapter = serviceListAdapter;
    }
}
