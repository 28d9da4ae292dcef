/*
 * Starts a ProductDeleteTask with the work number of the product held in
 * Act_ProductList.selectedProduct.
 */
package com.syrara.app;

import android.view.View;

class ProductDeleteClickListener implements View.OnClickListener {
    final Act_ProductList activity;

    ProductDeleteClickListener(Act_ProductList activity) {
        this.activity = activity;
    }

    /**
     * Relies on selectedProduct, which the long-press listener sets.
     */
    public void onClick(View v) {
        // selectedProduct must be non-null here, or getWorkNo throws a NullPointerException before
        // any task starts.
        new ProductDeleteTask(this.activity)
                .execute(new String[] { this.activity.selectedProduct.getWorkNo() });
    }
}
