/*
 * Per-row cache of a shop row's two images, rating bar and three TextViews, filled once by
 * ShopAdapter.getView and reused on recycling.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ShopHolder {

	final ShopAdapter adapter;
	View itemView;
	TextView name, distance, address;
	RatingBar ratingBar;
	ImageView image, autoImage;

	ShopHolder(ShopAdapter adapter) {
		this.adapter = adapter;
	}
}
