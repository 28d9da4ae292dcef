/*
 * Caches the four text views and the new-car badge image of one item_customer row, so
 * CustomerAdapter calls findViewById only when inflating.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CustomerHolder
{
    final CustomerAdapter adapter;
    View itemView;
    
    TextView customerNameView;
    
    TextView brandNameView;
    
    TextView typeNameView;
    
    TextView priceView;
    
    ImageView imageView;
    
    CustomerHolder(CustomerAdapter adapter)
    {
        this.adapter = adapter;
    }
}
