/*
 * Fade-in callback handed by ShopAdapter to each ImageLoader request. The URIs already faded are
 * kept in a static synchronized list shared by every instance, so logos that were recorded before
 * do not fade again when a shop list is shown anew.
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
 * Load callback: FadeInBitmapDisplayer.animate(imageView, 500) runs only the first time a URI delivers a non-null bitmap.
 * The view must be an ImageView.
 */
class ShopImageListener extends SimpleImageLoadingListener {

    static final List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap skips both the fade and the record, so a later non-null load of that URI
        // still fades in.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedImages.contains(imageUri);
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedImages.add(imageUri);
            }
        }
    }

}
