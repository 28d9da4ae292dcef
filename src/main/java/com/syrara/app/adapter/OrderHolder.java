/*
 * Per-row cache of an order row's image and four TextViews, filled once by OrderAdapter.getView
 * and reused on recycling.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class OrderHolder {

	final OrderAdapter adapter;
	View itemView;
	TextView productName, amount, payMethod, orderStatus;
	ImageView image;

	OrderHolder(OrderAdapter adapter) {
		this.adapter = adapter;
	}
}
