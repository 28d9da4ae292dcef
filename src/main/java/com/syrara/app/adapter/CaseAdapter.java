/*
 * Binds StandardProduct items to item_case rows, filling name and price text and loading a photo
 * through the Universal Image Loader singleton. The constructor builds one DisplayImageOptions
 * that every row reuses. Every row also shares one CaseImageListener, whose static URL list
 * decides whether a finished load fades in. getView inflates a row and caches its views in a
 * CaseHolder only for new rows, and rebinds every field on each call.
 */
package com.syrara.app.adapter;

import android.content.Context;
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
import com.syrara.app.model.StandardProduct;
import com.syrara.app.xlist.XListView;

import java.util.List;

/**
 * Shows StandardProduct rows in item_case: payTime as the name and payer as the price. accountNo is
 * the photo address.
 */
public class CaseAdapter  extends ArrayAdapter<StandardProduct> {

	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	private XListView listView;
	private Context context;
	/**
	 * One listener instance serves every row of this adapter, and its record of loaded URIs is
	 * static, so other CaseAdapters share it too.
	 */
	private ImageLoadingListener imageListener = new CaseImageListener();
	
	public CaseAdapter(Context context, XListView listView, List<StandardProduct> objects) {
		super(context, 0, objects);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.context = context;
		// The same placeholder shows while loading, for a null or empty URI, and on failure.
		// Loaded images are cached in memory and on disk, with EXIF orientation applied.
		this.displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_default_shoplogo)
			.showImageForEmptyUri(R.drawable.icon_default_shoplogo)
			.showImageOnFail(R.drawable.icon_default_shoplogo)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		CaseHolder holder = null;
		if (v == null) {
			v = this.inflater.inflate(R.layout.item_case, parent, false);
			holder = new CaseHolder(this);
			holder.itemView = v;
			holder.imageView = (ImageView) v.findViewById(R.id.img_pic);
			holder.nameView = (TextView) v.findViewById(R.id.tv_productname);
			holder.priceView = (TextView) v.findViewById(R.id.tv_price);
			v.setTag(holder);
		} else {
			holder = (CaseHolder) v.getTag();
		}

		StandardProduct item = getItem(position);
		holder.nameView.setText(item.getPayTime());
		// The payer value sits between a reference-price label and a yuan suffix; for example,
		// payer "120" shows as "参考价格:120元".
		holder.priceView.setText("参考价格:"+item.getPayer()+"元");

		String photoUrl = item.getAccountNo();
		// A null or empty address shows the empty-URI image, so a recycled row drops its earlier
		// photo.
		ImageLoader.getInstance().displayImage(photoUrl, holder.imageView, displayOptions,
				this.imageListener);

		return v;
	}

}
