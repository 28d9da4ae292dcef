/*
 * Caches the root and image view of one month grid cell, kept as the cell's tag.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;

class MonthHolder {

    final MonthAdapter adapter;

    View root;
    ImageView icon;

    MonthHolder(MonthAdapter adapter) {
        this.adapter = adapter;
    }
}
