package com.syrara.app;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.b.a.b.f.c;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class FadeInImageListener extends c {

    // image URIs that have already been shown once, so the fade-in runs only the first time
    static final List loadedImages = Collections.synchronizedList(new LinkedList<String>());

    /**
     * The first bitmap for a URI passes the view and 500 to b_2.a and records the URI; later
     * bitmaps for it skip that call.
     */
    public void a(String s, View view, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageview = (ImageView) view;
            boolean flag = !loadedImages.contains(s);
            if (flag) {
                com.b.a.b.c.b_2.a(imageview, 500);
                loadedImages.add(s);
            }
        }
    }
}
