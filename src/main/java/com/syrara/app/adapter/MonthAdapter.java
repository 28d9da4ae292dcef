/*
 * Shows one image per GridItem in a grid, loading each item's icon string as an image URI through
 * the shared ImageLoader. The loading drawable stands in for pending, empty and failed loads, and
 * images are cached in memory and on disk. Holders ride on cell tags for reuse, and
 * MonthImageListener fades an image in the first time its URI delivers a bitmap.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.R;
import com.syrara.app.model.GridItem;

import java.util.List;

/**
 * Grid adapter with one image per GridItem, loaded from its icon URL.
 */
public class MonthAdapter extends ArrayAdapter {
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener imageListener = new MonthImageListener();
    private LayoutInflater inflater;
    private int screenWidth;
    private Context context;

    public MonthAdapter(Context context, List list, int screenWidth) {
        super(context, 0, list);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.screenWidth = screenWidth;
        // The loading drawable is passed to all three showImage setters.
        this.displayOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(
                R.drawable.icon_loading).showImageForEmptyUri(R.drawable.icon_loading).showImageOnFail(R.drawable.icon_loading)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthHolder holder;

        // Only a new cell is inflated and given a holder; a recycled cell reuses the holder in its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gv_month_item, parent, false);
            holder = new MonthHolder(this);
            holder.root = convertView;
            holder.icon = ((ImageView) convertView.findViewById(R.id.icon));
            convertView.setTag(holder);
        } else {
            holder = (MonthHolder) convertView.getTag();
        }

        GridItem item = (GridItem) getItem(position);
        // Here getIcon is used as an image URI, whereas MainMenuAdapter parses the same getter as
        // a resource id.
        String url = item.getIcon();

        // An empty path shows the empty-URI image, so a recycled cell drops its earlier image.
        ImageLoader.getInstance().displayImage(url, holder.icon, this.displayOptions, this.imageListener);

        return convertView;
    }
}
