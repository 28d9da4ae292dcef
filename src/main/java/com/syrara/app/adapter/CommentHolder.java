/*
 * Caches the rating bar and the comment, time and user-name text views of one item_comment row for
 * CommentAdapter.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

class CommentHolder {
	final CommentAdapter adapter;

	View itemView;

	RatingBar ratingBar;

	TextView commentView;

	TextView createTimeView;

	TextView userNameView;

	CommentHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}
}
