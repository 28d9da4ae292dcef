package com.syrara.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.f.a_2;
import com.syrara.app.model.CustomerRecord;
import com.syrara.app.view.ConvertNoscrollListView;

import java.util.List;

// 车辆列表适配器
class CarListAdapter2 extends ArrayAdapter<CustomerRecord> {

	final Act_CustomerEdit activity;
	private LayoutInflater inflater;
	Context context;
	private d_2 displayOptions;
	private a_2 imageListener = new ImageDisplayListener();
	private ConvertNoscrollListView listView;

	public CarListAdapter2(Act_CustomerEdit activity, Context context,
			ConvertNoscrollListView listView, List<CustomerRecord> list) {
		// Resource 0 is never used, because getView inflates its own layout.
		super(context, 0, list);
		this.activity = activity;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.context = context;

		// The options are built once and shared by every row. ic_launcher is passed to all three
		// setters.
		displayOptions = new f_2().a(R.drawable.ic_launcher)
				.b(R.drawable.ic_launcher).c(R.drawable.ic_launcher).a(true)
				.b(true).c(true).a();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarViewHolder2 holder;
		// A new row inflates the layout and caches its views in the tag. A recycled row reuses
		// them.
		if (convertView == null) {
			// Passing false inflates with the parent's layout params without attaching the view,
			// since the list attaches it.
			convertView = inflater.inflate(R.layout.item_me_car, parent, false);
			holder = new CarViewHolder2(this);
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
			holder = (CarViewHolder2) convertView.getTag();
		}

		CustomerRecord api = getItem(position);
		holder.brandName.setText(api.getAddress());
		holder.plateNum.setText("车牌:" + api.getMarital());
		holder.buyDate.setText("购车时间:" + api.getDistrict());
		// The listener is replaced on every bind, so a recycled button always opens the record now
		// shown in that row.
		holder.serviceButton.setOnClickListener(new CarServiceClickListener(
				this, api));
		String imageUrl = api.getEducation();
		// An empty URL starts no load.
		if (!TextUtils.isEmpty(imageUrl)) {
			g_2.a().a(imageUrl, holder.carImage, displayOptions,
					imageListener);
		}
		return convertView;
	}
}
