/*
 * Caches the image, name and price views of one item_case row, so CaseAdapter looks them up once
 * per inflated row.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CaseHolder
{
    final CaseAdapter adapter;
    View itemView;
    
    ImageView imageView;
    TextView nameView;
    TextView priceView;
    
    CaseHolder(CaseAdapter adapter)
    {
        this.adapter = adapter;
    }
}
