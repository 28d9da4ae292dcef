package com.syrara.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Image callback that calls FadeInBitmapDisplayer.animate(view, 500) the first time a URL delivers a bitmap.
 */
class MonthImageListener extends SimpleImageLoadingListener {

    /**
     * Static and never cleared. It is shared by every instance and grows by one entry per new URL
     * for the life of the process.
     */
    static final List displayedUrls = Collections.synchronizedList(new LinkedList());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap is ignored and does not mark the URL as shown.
        if (loadedImage != null) {
            ImageView imageView = (ImageView) view;
            boolean firstDisplay = !displayedUrls.contains(imageUri);

            // Animate only the first time an image URL is shown
            if (firstDisplay) {
                FadeInBitmapDisplayer.animate(imageView, 500);
                displayedUrls.add(imageUri);
            }
        }
    }
}
