/*
 * Adds a 500 ms fade-in to a freshly displayed image. Seen URIs are remembered in a static list
 * shared by every DemandImageListener, kept apart from CaseImageListener's list, so the same URI
 * can still fade once in each.
 */
package com.syrara.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class DemandImageListener extends SimpleImageLoadingListener
{
    static final List loadedUrls;
    
    static 
    {
        // The synchronized wrapper guards each single call. This class only adds entries, and
        // contains walks the list linearly.
        loadedUrls = Collections.synchronizedList(new LinkedList());
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        if (loadedImage != null)
        {
            ImageView imageView = (ImageView)view;
            // The 500 ms fade-in runs only on the first successful display of each URI. Repeat displays
            // skip it.
            boolean firstDisplay = !DemandImageListener.loadedUrls.contains(imageUri);
            if (firstDisplay)
            {
                FadeInBitmapDisplayer.animate(imageView, 500);
                DemandImageListener.loadedUrls.add(imageUri);
            }
        }
    }
}
