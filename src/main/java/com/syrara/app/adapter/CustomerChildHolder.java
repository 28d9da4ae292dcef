package com.syrara.app.adapter;

import android.widget.TextView;

import com.syrara.app.view.RoundedImageView;

/**
 * Views of one customer child row. A new one is built per bind and not stored.
 */
class CustomerChildHolder {

    final CustomerExpandableAdapter adapter;

    TextView nameText;
    TextView brandText;
    TextView alphaText;
    RoundedImageView photo;

    CustomerChildHolder(CustomerExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
