/*
 * Adds a fade-in to images the loader has just displayed. Seen URIs are kept in one static list
 * that every CaseImageListener instance shares, so the first-time check spans all adapters using
 * this class.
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

class CaseImageListener extends SimpleImageLoadingListener
{
    static final List loadedUrls;
    
    static 
    {
        // The synchronized wrapper keeps single adds and lookups from different threads
        // consistent. This class only adds entries, one per distinct URI, and contains scans the
        // list linearly.
        loadedUrls = Collections.synchronizedList(new LinkedList());
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        if (loadedImage != null)
        {
            ImageView imageView = (ImageView)view;
            // The 500 ms fade-in runs only the first time a URI succeeds. Later displays of the same URI
            // skip it.
            boolean firstDisplay = !CaseImageListener.loadedUrls.contains(imageUri);
            if (firstDisplay)
            {
                FadeInBitmapDisplayer.animate(imageView, 500);
                CaseImageListener.loadedUrls.add(imageUri);
            }
        }
    }
}
