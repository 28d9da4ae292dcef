package com.syrara.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.c.b_2;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Shared across all DemandAdapter rows, because the URI list is static.
 */
class DemandImageListener extends com.b.a.b.f.c
{
    static final List loadedUrls;
    
    static 
    {
        // Synchronized because callbacks may check and add from different threads.
        loadedUrls = Collections.synchronizedList(new LinkedList());
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage)
    {
        // A null bitmap leaves the view and the list unchanged.
        if (loadedImage != null)
        {
            ImageView imageView = (ImageView)view;
            // The 500 call runs only on the first successful display of each URI. Repeat displays
            // skip it.
            boolean firstDisplay = !DemandImageListener.loadedUrls.contains(imageUri);
            if (firstDisplay)
            {
                b_2.a(imageView, 500);
                DemandImageListener.loadedUrls.add(imageUri);
            }
        }
    }
}
