/*
 * Binds message items to item_msgsub rows with a rounded avatar, type, time and title. getView
 * inflates and caches the widgets in a SubMessageHolder tag only when no recycled view is offered.
 * It then sets the three texts and starts an ImageLoader request for the avatar, using options
 * built once in the constructor and the shared SubMessageImageListener.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syrara.app.R;
import com.syrara.app.model.MessageInfo;
import com.syrara.app.view.RoundedImageView;
import com.syrara.app.xlist.XListView;

import java.util.List;

/**
 * 消息列表
 *
 */
public class SubMessageAdapter extends ArrayAdapter {
	private LayoutInflater inflater;
	private XListView listView;
	private Context context;

	private DisplayImageOptions displayOptions;
	/**
	 * One listener serves all rows; its record of faded URIs is static, shared with every
	 * SubMessageImageListener.
	 */
	private ImageLoadingListener displayListener = new SubMessageImageListener();

	public SubMessageAdapter(Context context, XListView listView, List objects) {
		super(context, 0, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.context = context;
		// The launcher icon fills the loading, empty-URI and failure slots; images are cached in
		// memory and on disk, and EXIF orientation is applied.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubMessageHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_msgsub, parent, false);
			holder = new SubMessageHolder(this);
			holder.itemView = convertView;
			holder.image = (RoundedImageView) convertView.findViewById(R.id.user_Img);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_msgtypestr);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_createtime);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (SubMessageHolder) convertView.getTag();
		}
		// Items must be MessageInfo, or this cast throws.
		MessageInfo message = (MessageInfo) getItem(position);
		// All three texts are set on every bind, so a recycled row never shows text fields of its
		// previous item.
		holder.typeText.setText(message.getServiceType());
		holder.timeText.setText(message.getBookingTime());
		holder.titleText.setText(message.getBookingDate());
		// The image URL comes from getAddress(). A null or empty value shows the empty-URI image,
		// so a recycled row drops its earlier image.
		String imageUrl = message.getAddress();
		ImageLoader.getInstance().displayImage(imageUrl, holder.image, displayOptions, displayListener);


		return convertView;
	}
}
