/*
 * Binds shop items to item_shop rows with a logo, name, address, distance and star rating. getView
 * inflates and caches the widgets in a ShopHolder only when no recycled view is given. It then
 * writes each field and starts an ImageLoader request, using options built once in the constructor
 * and the shared ShopImageListener fade-in.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syrara.app.R;
import com.syrara.app.model.ShopInfo;

import java.util.List;

/**
 * 门店列表
 *
 */
public class ShopAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions displayOptions;
    /**
     * A single listener is shared by all rows of this adapter, and its shown-URI record is static
     * across instances.
     */
    private ImageLoadingListener displayListener = new ShopImageListener();

    public ShopAdapter(Context context, List objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // The default shop logo covers loading, an empty URI and failure, and loaded images are
        // kept in the memory and disk caches.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_shoplogo).showImageForEmptyUri(R.drawable.icon_default_shoplogo)
                .showImageOnFail(R.drawable.icon_default_shoplogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop, parent, false);
            holder = new ShopHolder(this);
            holder.itemView = convertView;
            holder.image = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.name = (TextView) convertView.findViewById(R.id.tv_shopname);
            holder.address = (TextView) convertView.findViewById(R.id.tv_shopaddr);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_score);
            holder.autoImage = (ImageView) convertView.findViewById(R.id.img_auto);

            convertView.setTag(holder);
        } else {
            holder = (ShopHolder) convertView.getTag();
        }
        
        // Items must be ShopInfo, or this cast throws.
        ShopInfo shop = (ShopInfo) getItem(position);
        holder.name.setText(shop.getInsuranceCompany());
        // Example: values A and B give [A]B; a null value prints as the text null inside the
        // brackets or after them.
        holder.address.setText("[" + shop.getClaimAmount() + "]" + shop.getAgentName());
        holder.distance.setText(shop.getClaimStatus());
        // getAgentPhone() must parse as a float such as 4.0; null or other text throws and stops
        // this row's bind.
        holder.ratingBar.setRating(Float.parseFloat(shop.getAgentPhone()));
        // The image URL comes from getStartDate(). Null or empty shows the empty-URI image, so a
        // recycled row drops its earlier image.
        String imageUrl = shop.getStartDate();
        ImageLoader.getInstance().displayImage(imageUrl, holder.image, displayOptions, displayListener);


        return convertView;
    }
}
