/*
 * Caches the root, description, type label, amount and time views of one money row, and is kept as
 * that row's tag.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

class MoneyHolder {
    final MoneyAdapter adapter;

    View root;
    TextView description;
    TextView typeLabel;
    TextView amount;
    TextView createTime;

    MoneyHolder(MoneyAdapter adapter) {
        this.adapter = adapter;
    }
}
