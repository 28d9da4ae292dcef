package com.syrara.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c.b_2;
import com.b.a.b.f.c;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// 图片首次显示时淡入
class ImageDisplayListener extends c {

	static final List<String> displayedUrls = Collections
			.synchronizedList(new LinkedList<String>());

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// Only the first display of each URL calls b_2.a. The URL is recorded afterwards, so
			// later loads of it skip the call.
			boolean firstDisplay = !displayedUrls.contains(imageUri);
			if (firstDisplay) {
				b_2.a(imageView, 500);
				displayedUrls.add(imageUri);
			}
		}
	}
}
