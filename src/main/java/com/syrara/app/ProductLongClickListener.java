/*
 * Opens the activity's shared popup when a product row is long-pressed. It stores that row's
 * product as selectedProduct and labels the popup button by the product's work status.
 */
package com.syrara.app;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.syrara.app.model.ProductInfo;

class ProductLongClickListener implements AdapterView.OnItemLongClickListener {
    final Act_ProductList activity;

    ProductLongClickListener(Act_ProductList activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectedProduct = ((ProductInfo) parent.getItemAtPosition(position));

        // Work status "1" labels the button to take the product off sale; any other value labels
        // it to put the product on sale.
        if (this.activity.selectedProduct.getWorkStatus().equals("1")) {
            ((Button) this.activity.popupView.findViewById(R.id.btnOp)).setText("下架");
        } else {
            ((Button) this.activity.popupView.findViewById(R.id.btnOp)).setText("上架");
        }

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        // The y offset is measured up from the bottom edge. With screenHeight 1920 and the row's
        // top at 600, the popup sits 1320 pixels above the bottom, level with the row's top.
        // Returning true consumes the long press, so no item click follows.
        this.activity.popupWindow.showAtLocation(this.activity.listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, this.activity.screenHeight - loc[1]);
        return true;
    }
}
