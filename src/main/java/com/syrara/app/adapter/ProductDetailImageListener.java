/*
 * Fade-in callback given to ImageLoader by ProductDetailAdapter. The record of faded URIs is a
 * static synchronized list, so every instance shares it and a recorded image does not fade again,
 * even in a new adapter.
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
 * Load callback: for each URI, FadeInBitmapDisplayer.animate(imageView, 500) runs once, on the first non-null bitmap.
 */
class ProductDetailImageListener extends SimpleImageLoadingListener {

    static final List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            // The contains check walks the linked list, so its cost grows with the number of
            // distinct URIs recorded.
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }

}
