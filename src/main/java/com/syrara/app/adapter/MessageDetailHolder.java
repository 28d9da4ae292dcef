/*
 * Per-row cache for a message detail row, holding the sent and the received bubble as separate
 * layout, avatar and text groups so MessageDetailAdapter can show one and hide the other.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrara.app.view.RoundedImageView;

class MessageDetailHolder {

	final MessageDetailAdapter adapter;
	View itemView;
	LinearLayout sendLayout;
	RoundedImageView sendImage;
	TextView sendText;

	LinearLayout receiveLayout;
	RoundedImageView receiveImage;
	TextView receiveText;

	MessageDetailHolder(MessageDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
