package com.syrara.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.f.a_2;
import com.syrara.app.R;
import com.syrara.app.model.InsuranceInfo;

import java.util.List;

/**
 * 门店列表
 *
 */
public class ShopAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private Context context;
    private d_2 displayOptions;
    private a_2 displayListener = new ShopImageListener();

    /**
     * Unlike the list adapters here, this one takes no XListView. Options are built once with the
     * shop logo in every slot.
     */
    public ShopAdapter(Context context, List objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        displayOptions = new f_2().a(R.drawable.icon_default_shoplogo).b(R.drawable.icon_default_shoplogo)
                .c(R.drawable.icon_default_shoplogo).a(true).b(true).c(true).a();

    }

    /**
     * Rows are reused through the holder kept in the tag, so every visible field is reset here on
     * each call.
     */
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
        
        // Items must be InsuranceInfo, or this cast throws.
        InsuranceInfo product = (InsuranceInfo) getItem(position);
        holder.name.setText(product.getInsuranceCompany());
        // For example, a claim amount of "2.5" and agent name "A" give "[2.5]A". A null part
        // prints as "null".
        holder.address.setText("[" + product.getClaimAmount() + "]" + product.getAgentName());
        holder.distance.setText(product.getClaimStatus());
        // getAgentPhone() must hold a float string such as "4.5". Null throws NullPointerException
        // and other text throws NumberFormatException; either way getView fails.
        holder.ratingBar.setRating(Float.parseFloat(product.getAgentPhone()));
        // The image URL comes from getStartDate(). Null or empty skips the load.
        String imageUrl = product.getStartDate();
        if (!TextUtils.isEmpty(imageUrl))
            g_2.a().a(imageUrl, holder.image, displayOptions, displayListener);


        return convertView;
    }
}
