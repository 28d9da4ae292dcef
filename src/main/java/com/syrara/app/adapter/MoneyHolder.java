package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one money row, kept as the row's tag.
 */
class MoneyHolder {
    final MoneyAdapter outer;

    View root;
    TextView description;
    TextView typeLabel;
    TextView amount;
    TextView createTime;

    MoneyHolder(MoneyAdapter outer) {
        this.outer = outer;
    }
}
