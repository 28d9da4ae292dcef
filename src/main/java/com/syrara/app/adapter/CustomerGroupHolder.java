/*
 * Holds the title view of one customer group row, and a new one is built on each getGroupView
 * call.
 */
package com.syrara.app.adapter;

import android.widget.TextView;

class CustomerGroupHolder {

    final CustomerExpandableAdapter adapter;

    TextView title;

    CustomerGroupHolder(CustomerExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
