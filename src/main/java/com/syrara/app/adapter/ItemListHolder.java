package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one ItemListAdapter row's views. Its fields are filled by the code that inflates the row.
 */
class ItemListHolder {

    final ItemListAdapter outer;

    View root;
    TextView firstText;
    TextView secondText;
    TextView thirdText;
    ImageView image;
    TextView fourthText;

    ItemListHolder(ItemListAdapter outer) {
        this.outer = outer;
    }
}
