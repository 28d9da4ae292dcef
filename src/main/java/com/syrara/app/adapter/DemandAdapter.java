/*
 * Binds DemandInfo items to item_demand rows. Title, type and photo come straight from item
 * fields, while the price and expiry text are chosen by comparing string flags. Photos load
 * through the Universal Image Loader singleton, using one options object built in the constructor
 * and one DemandImageListener whose static URL list fades each URI in only once. A row's views are
 * cached in a DemandHolder, so only new rows run findViewById.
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

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.R;
import com.syrara.app.model.DemandInfo;

import java.util.List;

/**
 * Shows DemandInfo rows as demands: payMethod as the title, payStatus as the price, remark as the
 * type, receiverName as the expiry flag and receiverAddr as the photo address.
 */
public class DemandAdapter extends ArrayAdapter<DemandInfo> {
	private LayoutInflater inflater;

	private Context context;

	private ImageLoadingListener listener = new DemandImageListener();

	private DisplayImageOptions displayOptions;

	public DemandAdapter(Context context, List<DemandInfo> objects) {
		super(context, 0, objects);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		// The default logo stands in while loading, for a null or empty URI, and on failure.
		// Results are cached in memory and on disk.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_logo).showImageForEmptyUri(R.drawable.icon_default_logo)
				.showImageOnFail(R.drawable.icon_default_logo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		DemandHolder holder = null;
		if (v == null) {
			v = this.inflater.inflate(R.layout.item_demand, parent, false);
			holder = new DemandHolder(this);
			holder.root = v;
			holder.nameView = (TextView) v.findViewById(R.id.tv_title);
			holder.priceView = (TextView) v.findViewById(R.id.tv_price);
			holder.dateView = (TextView) v.findViewById(R.id.tv_status);
			holder.typeView = (TextView) v.findViewById(R.id.tv_typename);
			holder.photoView = (ImageView) v.findViewById(R.id.img_car);
			v.setTag(holder);
		} else {
			holder = (DemandHolder) v.getTag();
		}

		DemandInfo item = getItem(position);
		holder.nameView.setText(item.getPayMethod());
		// payStatus must be non-null. The value "0" means the price is negotiable and shows
		// "价格:面议". Any other value is shown as is; for example, "5000" gives "价格:5000".
		if(item.getPayStatus().equals("0")){
			holder.priceView.setText("价格:面议");
		}else{
			holder.priceView.setText("价格:" +item.getPayStatus());
		}
		holder.typeView.setText(item.getRemark());
		// receiverName must be non-null. "1" marks the demand as not expired and shows the
		// deliveryAddr value as the expiry time in #F4642C. Any other value shows a fixed expired
		// notice in the same color.
		if(item.getReceiverName().equals("1")){//未过期
			holder.dateView.setText(Html.fromHtml("过期时间:<font color='#F4642C'>"
					+ item.getDeliveryAddr() + "</font>"));
		}else{//已过期
			holder.dateView.setText(Html.fromHtml("<font color='#F4642C'>"
					+ "需求已过期"+ "</font>"));
		}
		
		
		String photoUrl = item.getReceiverAddr();
		// A null or empty address shows the empty-URI image, so a recycled row drops its earlier
		// photo.
		ImageLoader.getInstance().displayImage(photoUrl, holder.photoView, displayOptions,
				this.listener);
		
		return v;
	}
	

}
