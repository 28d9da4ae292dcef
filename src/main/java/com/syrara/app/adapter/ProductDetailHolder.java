/*
 * Per-row cache of a product detail row's image, name, price and rating widgets, filled once by
 * ProductDetailAdapter.getView and reused on recycling.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ProductDetailHolder {

	final ProductDetailAdapter adapter;
	View itemView;
	TextView name, price;
	RatingBar ratingBar;
	ImageView image;

	ProductDetailHolder(ProductDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
