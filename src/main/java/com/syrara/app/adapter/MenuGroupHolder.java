/*
 * Holds the title and arrow icon views of one MenuExpandableAdapter group row, and a new one is
 * built on each bind.
 */
package com.syrara.app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuGroupHolder {

    final MenuExpandableAdapter adapter;

    TextView		title;
    ImageView icon;

    MenuGroupHolder(MenuExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
