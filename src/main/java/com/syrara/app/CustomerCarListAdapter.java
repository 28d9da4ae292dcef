/*
 * Binds CarInfo records to item_me_car rows of a ConvertNoscrollListView on Act_CustomerEdit.
 * getView inflates a row only when none is recycled and caches its views in a
 * CustomerCarViewHolder kept as the view's tag. On every call it fills the texts and attaches a
 * fresh CarServiceClickListener for that row's car. It then hands the photo URL to the shared
 * ImageLoader with the one set of display options built in the constructor.
 */
package com.syrara.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syrara.app.model.CarInfo;
import com.syrara.app.view.ConvertNoscrollListView;

import java.util.List;

// 车辆列表适配器
class CustomerCarListAdapter extends ArrayAdapter<CarInfo> {

	final Act_CustomerEdit activity;
	private LayoutInflater inflater;
	Context context;
	private DisplayImageOptions displayOptions;
	/**
	 * One ImageDisplayListener instance is shared by all rows, so it receives the callbacks for
	 * every image this adapter loads.
	 */
	private ImageLoadingListener imageListener = new ImageDisplayListener();
	private ConvertNoscrollListView listView;

	public CustomerCarListAdapter(Act_CustomerEdit activity, Context context,
			ConvertNoscrollListView listView, List<CarInfo> list) {
		// Resource 0 is never used, because getView inflates its own layout.
		super(context, 0, list);
		this.activity = activity;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.context = context;

		// The options are built once and shared by every row. ic_launcher is passed to all three
		// setters.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Filled from the new row or from the recycled row's tag, so every row passed back here
		// must carry a CustomerCarViewHolder tag.
		CustomerCarViewHolder holder;
		// A new row inflates the layout and caches its views in the tag. A recycled row reuses
		// them.
		if (convertView == null) {
			// Passing false inflates with the parent's layout params without attaching the view,
			// since the list attaches it.
			convertView = inflater.inflate(R.layout.item_me_car, parent, false);
			holder = new CustomerCarViewHolder(this);
			holder.rootView = convertView;
			holder.carImage = (ImageView) convertView
					.findViewById(R.id.img_car);
			holder.brandName = (TextView) convertView
					.findViewById(R.id.tv_brandname);
			holder.plateNum = (TextView) convertView
					.findViewById(R.id.tv_platenum);
			holder.buyDate = (TextView) convertView
					.findViewById(R.id.tv_buydate);
			holder.serviceButton = (Button) convertView
					.findViewById(R.id.btn_service);
			convertView.setTag(holder);
		} else {
			holder = (CustomerCarViewHolder) convertView.getTag();
		}

		// getItem reads the list passed to the constructor, so position must be below that list's
		// size.
		CarInfo car = getItem(position);
		// The brand view shows getAddress(), the plate view getMarital() and the date view
		// getDistrict(). For a getMarital() of X the plate view reads 车牌:X.
		holder.brandName.setText(car.getAddress());
		holder.plateNum.setText("车牌:" + car.getMarital());
		holder.buyDate.setText("购车时间:" + car.getDistrict());
		// The listener is replaced on every bind, so a recycled button always opens the record now
		// shown in that row.
		holder.serviceButton.setOnClickListener(new CarServiceClickListener(
				this, car));
		// getEducation() supplies the photo URL.
		String imageUrl = car.getEducation();
		// An empty URL shows the empty-URI image, so a recycled row drops its earlier photo.
		ImageLoader.getInstance().displayImage(imageUrl, holder.carImage, displayOptions,
				imageListener);
		// This is either the newly inflated row or the recycled one, now rebound to this position.
		return convertView;
	}
}
