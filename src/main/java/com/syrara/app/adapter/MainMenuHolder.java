/*
 * Caches the root, icon and title views of one main-menu grid cell, stored as the cell's tag so a
 * recycled cell can reuse it.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MainMenuHolder {

    final MainMenuAdapter adapter;

    View root;
    ImageView icon;
    TextView title;

    MainMenuHolder(MainMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
