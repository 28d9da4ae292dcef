package com.syrara.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends SimpleImageLoadingListener {

    // image URIs that have already been shown once, so the fade-in runs only the first time
    static final List loadedImages = Collections.synchronizedList(new LinkedList<String>());

    /**
     * The first bitmap for a URI passes the view and 500 to FadeInBitmapDisplayer.animate and records the URI; later
     * bitmaps for it skip that call.
     */
    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageview = (ImageView) view;
            boolean flag = !loadedImages.contains(s);
            if (flag) {
                FadeInBitmapDisplayer.animate(imageview, 500);
                loadedImages.add(s);
            }
        }
    }
}
