/*
 * Per-row cache of a product list row's image, rating and four TextViews, filled once by
 * ProductListAdapter.getView and reused on recycling.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ProductListHolder {

	final ProductListAdapter adapter;
	View itemView;
	TextView name, price,shortDescription,status;
	RatingBar ratingBar;
	ImageView image;

	ProductListHolder(ProductListAdapter adapter) {
		this.adapter = adapter;
	}
}
