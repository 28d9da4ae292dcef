/*
 * Binds product items to item_showproduct rows with an image, name, short description, price,
 * rating and an optional status label. getView reuses recycled rows through a ProductListHolder
 * tag and writes each field. It toggles the status label from getWorkStatus() and starts an
 * ImageLoader request with constructor-built options and the shared ProductListImageListener.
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
import com.syrara.app.xlist.XListView;

import java.util.List;

/**
 * 商品列表
 *
 */
public class ProductListAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private XListView listView;
    private Context context;

    private DisplayImageOptions displayOptions;
    private ImageLoadingListener displayListener = new ProductListImageListener();

    public ProductListAdapter(Context context, XListView listView, List objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
        // Options are built once and shared by every row: the shop logo drawable stands for
        // loading, empty URI and failure, and results are cached in memory and on disk with EXIF
        // orientation applied.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_shoplogo).showImageForEmptyUri(R.drawable.icon_default_shoplogo)
                .showImageOnFail(R.drawable.icon_default_shoplogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_showproduct, parent, false);
            holder = new ProductListHolder(this);
            holder.itemView = convertView;
            holder.image = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.name = (TextView) convertView.findViewById(R.id.tv_productname);
            holder.shortDescription = (TextView) convertView.findViewById(R.id.tv_shortdescription);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_score);
            convertView.setTag(holder);
        } else {
            holder = (ProductListHolder) convertView.getTag();
        }
        // Items must be ProductInfo, or this cast throws.
        ProductInfo product = (ProductInfo) getItem(position);
        holder.name.setText(product.getCustomerName());
        holder.shortDescription.setText(product.getBayNo());
        // Example: a getCustomerPhone() value of 18 shows as ￥18.
        holder.price.setText("￥" + product.getCustomerPhone());
        // getPlateNo() must parse as a float, for instance 3.5; null or non-numeric text throws
        // and stops this bind.
        holder.ratingBar.setRating(Float.parseFloat(product.getPlateNo()));
        // Only the exact string 1 hides the status label; any other value, such as 0, shows it
        // with getPriority() as its text, and a null getWorkStatus() throws here.
        if (!product.getWorkStatus().equals("1")) {
            // Visibility is set in both branches because a recycled row may keep the label state
            // of its previous item.
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText(product.getPriority());
        } else {
            holder.status.setVisibility(View.GONE);
        }

        // The image URL comes from getEndTime(). Null or empty shows the empty-URI image, so a
        // recycled row drops its earlier image.
        String imageUrl = product.getEndTime();
        ImageLoader.getInstance().displayImage(imageUrl, holder.image, displayOptions, displayListener);

        return convertView;
    }
}
