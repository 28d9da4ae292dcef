/*
 * Per-row cache tying an ArticleAdapter to one row view and its title, subtitle and image widgets,
 * so they are looked up once.
 */
package com.syrara.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

// 对应layout中的每一个控件
class ImageTextHolder {

	final ArticleAdapter adapter;
	View itemView;
	TextView title,subtitle;
	ImageView image;

	ImageTextHolder(ArticleAdapter adapter) {
		this.adapter = adapter;
	}
}
