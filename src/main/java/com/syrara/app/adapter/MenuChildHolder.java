/*
 * Holds the title and icon views of one MenuExpandableAdapter child row, and a new one is built on
 * each bind.
 */
package com.syrara.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuChildHolder {

    final MenuExpandableAdapter adapter;

    TextView		title;
    ImageView icon;

    MenuChildHolder(MenuExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
