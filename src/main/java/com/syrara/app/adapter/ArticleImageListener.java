/*
 * Image-loading callback that fades an image in over 500 ms the first time its URI finishes
 * loading, then records that URI so later loads of it appear without animation.
 */
package com.syrara.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Same first-display rule as the other listeners, but this class has its own static URI list.
 * Entries are not shared with them.
 */
class ArticleImageListener extends SimpleImageLoadingListener {

	/**
	 * Shared by all instances; contains scans the list linearly.
	 */
	static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A null bitmap records nothing, so a later successful load of the same URI still fades
		// in.
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				// URIs are only ever added, so the list grows with every distinct image shown.
				displayedImages.add(imageUri);
			}
		}
	}

}
