/*
 * Binds service order items to item_order rows showing an image, product name, price, payment
 * method and a colored status. getView inflates and caches a row's widgets in an OrderHolder only
 * when no recycled view is given. It then fills the text and starts an ImageLoader request, using
 * options built once in the constructor and a shared OrderImageListener for the fade-in.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syrara.app.R;
import com.syrara.app.model.ServiceOrder;
import com.syrara.app.xlist.XListView;

import java.util.List;

/**
 * 订单列表
 *
 */
public class OrderAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private XListView listView;
    private Context context;

    private DisplayImageOptions displayOptions;
    /**
     * Each adapter gets its own listener object, but the URIs it remembers live in
     * OrderImageListener's static list, shared across all of them.
     */
    private ImageLoadingListener displayListener = new OrderImageListener();

    /**
     * The shop logo drawable fills all three slots of DisplayImageOptions.Builder. The options are built once and reused
     * for every row.
     */
    public OrderAdapter(Context context, XListView listView, List objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_shoplogo).showImageForEmptyUri(R.drawable.icon_default_shoplogo)
                .showImageOnFail(R.drawable.icon_default_shoplogo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, parent, false);
            holder = new OrderHolder(this);
            holder.itemView = convertView;
            holder.image = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_productname);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.payMethod = (TextView) convertView.findViewById(R.id.tv_paymethodstr);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.tv_orderstatusstr);

            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }
        // Items must be ServiceOrder; any other type makes this cast throw.
        ServiceOrder order = (ServiceOrder) getItem(position);
        holder.productName.setText(order.getCustomerName());
        // Example: a getCustomerPhone() value of 99 shows as 价格:99元.
        holder.amount.setText("价格:" + order.getCustomerPhone() + "元");
        holder.payMethod.setText("支付方式：" + order.getPlateNo());
        // Html.fromHtml turns the font tag into a colored span, so only the status value is drawn
        // in #F4642C while the 订单状态: label keeps the default color; characters such as < in the
        // value are parsed as markup too.
        holder.orderStatus.setText(Html.fromHtml("订单状态:<font color='#F4642C'>" + order.getServiceItem() +"</font>"));
        // The image URL comes from getServiceStatus(). A null or empty value shows the empty-URI
        // image, so a recycled row drops its earlier image.
        String imageUrl = order.getServiceStatus();
        ImageLoader.getInstance().displayImage(imageUrl, holder.image, displayOptions, displayListener);


        return convertView;
    }
}
