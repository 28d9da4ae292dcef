/*
 * ArrayAdapter that builds each row itself. getView inflates city_tv only when no row is recycled,
 * caches the row's TextView in a HotBrandHolder kept in the view's tag, and fills it from the
 * item's address.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.CarInfo;

import java.util.List;

/**
 * Lists the brand picker's hot brands (CarInfo addresses) in the shared city_tv layout.
 */
public class HotBrandAdapter extends ArrayAdapter<CarInfo> {
	private LayoutInflater inflater;
	private Context context;

	public HotBrandAdapter(Context context, List<CarInfo> objects) {
		// Resource id 0 only works while rows come through the overridden getView, because the
		// base class's own row building would have no layout to inflate.
		super(context, 0, objects);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		HotBrandHolder holder = null;
		// Inflate only when no row is recycled. The holder goes in the tag so later calls can
		// reuse the cached view.
		if (v == null) {
			v = this.inflater.inflate(R.layout.city_tv, parent, false);
			holder = new HotBrandHolder(this);
			holder.itemView = v;
			holder.cityView = (TextView) v.findViewById(R.id.tv_city);
			v.setTag(holder);
		} else {
			holder = (HotBrandHolder) v.getTag();
		}

		CarInfo record = getItem(position);
		// The address is shown as-is.
		holder.cityView.setText(record.getAddress());
		return v;
	}
}
