/*
 * Binds message items to item_msgdetail rows that hold both a sent and a received bubble, each
 * with an avatar and text. getView recycles rows through a MessageDetailHolder tag and decides per
 * item which bubble shows by comparing the sender with the current user id. It then sends the
 * matching avatar URL to the shared ImageLoader. Display options and the fade-in listener are
 * created once per adapter and passed to every load, so caching and placeholders are the same for
 * all rows.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syrara.app.R;
import com.syrara.app.model.MessageInfo;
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

    private DisplayImageOptions displayOptions;
    /**
     * One listener instance serves all rows; its record of already shown URIs is static, so it is
     * shared with every other MessageDetailImageListener.
     */
    private ImageLoadingListener displayListener = new MessageDetailImageListener();

    /**
     * Options are built once per adapter and reused for every row. The same launcher icon is
     * passed to all three drawable slots of DisplayImageOptions.Builder.
     */
    public MessageDetailAdapter(Context context, XListView listView, List objects) {
        super(context, 0, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

    }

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
        // Items must be MessageInfo; any other type fails this cast.
        MessageInfo info = (MessageInfo) getItem(position);
        // A row counts as sent when getCustomerName() equals the user id from AppUtils; a null
        // getCustomerName() throws here.
        if(info.getCustomerName().equals(AppUtils.getUserId(context))) {

            // Both bubbles get a visibility on each bind, because a recycled row may still show
            // the other side from its last item.
            holder.sendLayout.setVisibility(View.VISIBLE);
            holder.receiveLayout.setVisibility(View.GONE);
            holder.sendText.setText(info.getPlateNo());
            // The sent avatar is the user's own head picture from AppUtils, not a field of the
            // item; when that value is empty, no load is started for this row.
            if (!TextUtils.isEmpty(AppUtils.getHeadPic(context))) {
                ImageLoader.getInstance().displayImage(AppUtils.getHeadPic(context), holder.sendImage, displayOptions, displayListener);

            }
        }else{

            holder.receiveLayout.setVisibility(View.VISIBLE);
            holder.sendLayout.setVisibility(View.GONE);
            holder.receiveText.setText(info.getPlateNo());
            // Received rows take their image URL from getAddress(). Null or empty shows the
            // empty-URI image, so a recycled row drops its earlier image.
            String imageUrl = info.getAddress();
            ImageLoader.getInstance().displayImage(imageUrl, holder.receiveImage, displayOptions, displayListener);
        }


        return convertView;
    }
}
