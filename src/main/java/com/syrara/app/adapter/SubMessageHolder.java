/*
 * Per-row cache of a message list row's avatar and three TextViews, filled once by
 * SubMessageAdapter.getView and reused on recycling.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.TextView;

import com.syrara.app.view.RoundedImageView;

class SubMessageHolder {

	final SubMessageAdapter adapter;
	View itemView;
	RoundedImageView image;
	TextView typeText,timeText,titleText;

	SubMessageHolder(SubMessageAdapter adapter) {
		this.adapter = adapter;
	}
}
