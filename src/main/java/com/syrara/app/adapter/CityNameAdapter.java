/*
 * Shows each RegionInfo as one city_tv text row with its region name, the same layout
 * CityItemAdapter uses. A row is inflated only when none is offered for reuse.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.RegionInfo;

import java.util.List;

public class CityNameAdapter extends ArrayAdapter<RegionInfo> {
	private LayoutInflater inflater;
	private Context context;

	public CityNameAdapter(Context context, List<RegionInfo> objects) {
		super(context, 0, objects);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		CityNameHolder holder = null;
		if (v == null) {
			v = this.inflater.inflate(R.layout.city_tv, parent, false);
			holder = new CityNameHolder(this);
			holder.itemView = v;
			holder.cityView = (TextView) v.findViewById(R.id.tv_city);
			v.setTag(holder);
		} else {
			// Recycled rows were built by this getView, so their tag holds a CityNameHolder. The
			// name is rebound on every call, so a reused row never keeps an earlier region.
			holder = (CityNameHolder) v.getTag();
		}

		RegionInfo record = getItem(position);
		holder.cityView.setText(record.getRegionName());
		return v;
	}
}
