/*
 * Feeds Act_Car_Select's brand list: each row shows a title, a logo loaded asynchronously by
 * Universal Image Loader, and a letter header when it opens a new letter group. The list is used
 * as given, so rows must already be sorted by postcode for each letter to form one contiguous
 * group. The SectionIndexer methods map between a letter's char code and the first row with that
 * letter. Header visibility is recomputed in every getView call because rows are recycled through
 * BrandViewHolder.
 */
package com.syrara.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.model.CarInfo;

import java.util.List;

/**
 * Brand list grouped by the first letter of getPostcode, with a letter header on the first row of
 * each group.
 */
class BrandListAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Held by reference, so changes the caller makes appear after notifyDataSetChanged.
     */
    private List brands;
    final Act_Car_Select activity;
    private Context context;
    private ImageLoadingListener displayListener;
    private LayoutInflater inflater;
    private DisplayImageOptions options;

    public BrandListAdapter(Act_Car_Select activity, Context context, List list) {
        super();
        this.brands = null;
        // One listener instance is shared by every row.
        this.displayListener = new FadeInImageListener();
        this.activity = activity;
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.brands = list;
        // Loading, empty-URI and failure states all show the default logo, and images are cached
        // in memory and on disk.
        this.options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_logo).showImageForEmptyUri(R.drawable.icon_default_logo).showImageOnFail(R.drawable.icon_default_logo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    public int getCount() {
        return this.brands.size();
    }

    public Object getItem(int i) {
        return this.brands.get(i);
    }

    public long getItemId(int i) {
        // Row ids are positions, so they do not follow an item when the list changes.
        return (long) i;
    }

    /**
     * Linear scan for the first row whose upper-cased first letter equals the section code; -1
     * when none matches. An empty postcode throws here.
     */
    public int getPositionForSection(int section) {
        // Example: postcodes "a", "B", "b" with section 'B' (66) return 1. Each call scans from
        // the top, so the cost grows with the list size.
        int i = 0;
        while (true) {
            if (i >= this.getCount()) {
                i = -1;
                break;
            } else {
              String sortLetter = ((CarInfo) brands.get(i)).getPostcode().toUpperCase();
              char firstChar = sortLetter.charAt(0);
              if (firstChar == section) {
                  break;
              }
            }
            ++i;
        }
        return i;
    }

    /**
     * A postcode starting with 'b' gives 98, which no upper-cased first letter matches, so
     * getPositionForSection returns -1 for it and that row shows no header.
     */
    public int getSectionForPosition(int position) {
        // Uses the first character as it is, without upper-casing.
        return ((CarInfo) brands.get(position)).getPostcode().charAt(0);
    }

    public Object[] getSections() {
        // No section objects are supplied.
        return null;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BrandViewHolder holder;
        // A row is inflated only when there is no view to recycle; the holder saves the three view
        // lookups on later binds.
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.car_item, parent, false);
            holder = new BrandViewHolder(this);
            holder.view = view;
            holder.titleView = (TextView) view.findViewById(R.id.tv_title);
            holder.alphaView = (TextView) view.findViewById(R.id.alpha);
            holder.logoView = (ImageView) view.findViewById(R.id.img);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (BrandViewHolder) convertView.getTag();
        }
        CarInfo record = (CarInfo) this.brands.get(position);
        // A header shows only on the first row of its letter, e.g. letters A, A, B give headers at
        // rows 0 and 2.
        if (position == this.getPositionForSection(this.getSectionForPosition(position))) {
            holder.alphaView.setVisibility(View.VISIBLE);
            // The header shows the full postcode text, not only its first letter.
            holder.alphaView.setText(record.getPostcode());
        } else {
            holder.alphaView.setVisibility(View.GONE);
        }
        // getAddress supplies the row's title text.
        holder.titleView.setText(record.getAddress());
        // getGender supplies the logo URL; an empty one shows the empty-URI image, so a recycled
        // row drops its earlier logo.
        String imageUrl = record.getGender();
        ImageLoader.getInstance().displayImage(imageUrl, holder.logoView, this.options, this.displayListener);

        return view;
    }
}
