/*
 * Binds product items to item_showdetailproduct rows with an image, name, price and star rating.
 * Views are looked up once per inflated row and kept in a ProductDetailHolder tag. Each bind sets
 * the text and rating and starts an ImageLoader request, using options built in the constructor
 * and the shared ProductDetailImageListener fade-in.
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
import com.syrara.app.model.ProductInfo;

import java.util.List;

/**
 * 商品详细信息
 *
 */
public class ProductDetailAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private Context context;
    private DisplayImageOptions displayOptions;
    private ImageLoadingListener displayListener = new ProductDetailImageListener();

    /**
     * Takes no list view, unlike the list adapters; the 0 resource id only matters to
     * ArrayAdapter's default getView, which this class replaces.
     */
    public ProductDetailAdapter(Context context, List objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_shoplogo).showImageForEmptyUri(R.drawable.icon_default_shoplogo)
                .showImageOnFail(R.drawable.icon_default_shoplogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductDetailHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_showdetailproduct, parent, false);
            holder = new ProductDetailHolder(this);
            holder.itemView = convertView;
            holder.image = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.name = (TextView) convertView.findViewById(R.id.tv_productname);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_score);
            convertView.setTag(holder);
        } else {
            holder = (ProductDetailHolder) convertView.getTag();
        }
        // Items must be ProductInfo, or this cast throws.
        ProductInfo product = (ProductInfo) getItem(position);
        holder.name.setText(product.getCustomerName());
        // Example: a getCustomerPhone() value of 25 shows as ￥25.
        holder.price.setText("￥" + product.getCustomerPhone());
        // getPlateNo() must hold a float string such as 4.5; null throws NullPointerException and
        // other text throws NumberFormatException, which aborts this row's bind.
        holder.ratingBar.setRating(Float.parseFloat(product.getPlateNo()));
        // The image URL comes from getEndTime(). Null or empty shows the empty-URI image, so a
        // recycled row drops its earlier image.
        String imageUrl = product.getEndTime();
        ImageLoader.getInstance().displayImage(imageUrl, holder.image, displayOptions, displayListener);


        return convertView;
    }
}
