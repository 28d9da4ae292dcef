package com.syrara.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c.b_2;
import com.b.a.b.f.c;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Same first-display rule as the other listeners, but this class has its own static URI list.
 * Entries are not shared with them.
 */
class GenericImageListener extends c {

	/**
	 * Shared by all instances; contains scans the list linearly.
	 */
	static final List<String> displayedImages = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				b_2.a(imageView, 500);
				displayedImages.add(imageUri);
			}
		}
	}

}
