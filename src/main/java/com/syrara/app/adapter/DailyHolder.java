/*
 * Caches the time, amount and count text views of one item_daily row for DailyAdapter.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

class DailyHolder
{
    final DailyAdapter adapter;
    View itemView;
    
    TextView serviceTimeView;
    TextView amountView;
    TextView numView;
    
    DailyHolder(DailyAdapter adapter)
    {
        this.adapter = adapter;
    }
}
