/*
 * Holds the views of one car row so CustomerCarListAdapter can rebind a recycled row without
 * another findViewById.
 */
package com.syrara.app;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

// 车辆项的ViewHolder
class CustomerCarViewHolder {

	/**
	 * The fields are filled once when the row is inflated and then reused through the view's tag.
	 */
	final CustomerCarListAdapter adapter;
	/**
	 * The inflated row itself, set along with the other fields in getView.
	 */
	View rootView;
	ImageView carImage;
	TextView brandName;
	TextView plateNum;
	TextView buyDate;
	Button serviceButton;

	CustomerCarViewHolder(CustomerCarListAdapter adapter) {
		this.adapter = adapter;
	}
}
