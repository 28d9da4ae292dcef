package com.syrara.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.f.a_2;
import com.syrara.app.R;
import com.syrara.app.model.BookingInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.view.RoundedImageView;
import com.syrara.app.xlist.XListView;

import java.util.List;

/**
 * 消息详情
 *
 */
public class MessageDetailAdapter extends ArrayAdapter {
    private LayoutInflater inflater;
    private XListView listView;
    private Context context;

    private d_2 displayOptions;
    private a_2 displayListener = new MessageDetailImageListener();

    /**
     * Options are built once per adapter and reused for every row. The same launcher icon is
     * passed to all three drawable slots of f_2.
     */
    public MessageDetailAdapter(Context context, XListView listView, List objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
        displayOptions = new f_2().a(R.drawable.ic_launcher).b(R.drawable.ic_launcher)
                .c(R.drawable.ic_launcher).a(true).b(true).c(true).a();

    }

    /**
     * Rows are recycled: a row is inflated only when convertView is null, and its holder is stored
     * as the tag. Later calls reuse both, so every view state below must be set on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageDetailHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msgdetail, parent, false);
            holder = new MessageDetailHolder(this);
            holder.itemView = convertView;
            holder.sendLayout=(LinearLayout)convertView.findViewById(R.id.ly_send);
            holder.sendImage = (RoundedImageView) convertView.findViewById(R.id.img_send);
            holder.sendText = (TextView) convertView.findViewById(R.id.tv_send);
            holder.receiveLayout=(LinearLayout) convertView.findViewById(R.id.ly_receive);
            holder.receiveImage = (RoundedImageView) convertView.findViewById(R.id.img_receive);
            holder.receiveText = (TextView) convertView.findViewById(R.id.tv_receive);
            convertView.setTag(holder);
        } else {
            holder = (MessageDetailHolder) convertView.getTag();
        }
        // Items must be BookingInfo; any other type fails this cast.
        BookingInfo info = (BookingInfo) getItem(position);
        // A row counts as sent when the customer name equals the stored user ID. getCustomerName()
        // must not return null, or this line throws.
        if(info.getCustomerName().equals(AppUtils.getUserId(context))) {

            // Each branch sets both layouts' visibility, because a recycled row may still be
            // showing the other side.
            holder.sendLayout.setVisibility(View.VISIBLE);
            holder.receiveLayout.setVisibility(View.GONE);
            holder.sendText.setText(info.getPlateNo());
            // Sent rows show the user's own head picture. A null or empty value skips the load
            // call.
            if (!TextUtils.isEmpty(AppUtils.getHeadPic(context))) {
                g_2.a().a(AppUtils.getHeadPic(context), holder.sendImage, displayOptions, displayListener);

            }
        }else{

            holder.receiveLayout.setVisibility(View.VISIBLE);
            holder.sendLayout.setVisibility(View.GONE);
            holder.receiveText.setText(info.getPlateNo());
            // Received rows take their image URL from getAddress(). Null or empty skips the load.
            String imageUrl = info.getAddress();
            if (!TextUtils.isEmpty(imageUrl)) {
                g_2.a().a(imageUrl, holder.receiveImage, displayOptions, displayListener);
            }
        }


        return convertView;
    }
}
