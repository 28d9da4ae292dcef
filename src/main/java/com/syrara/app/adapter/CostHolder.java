package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Caches the four text views of one cost row.
 */
class CostHolder
{
    final CostAdapter adapter;
    View itemView;
    
    TextView costTimeView;
    TextView totalCostView;
    TextView fixedCostView;
    TextView materialCostView;
    
    CostHolder(CostAdapter adapter)
    {
        this.adapter = adapter;
    }
}
