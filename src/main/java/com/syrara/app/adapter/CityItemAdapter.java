/*
 * Shows each NameValuePair as a single city_tv text row holding the pair's value. Rows are reused
 * when offered, and the text view is cached in a CityItemHolder through the view tag.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.NameValuePair;

import java.util.List;

public class CityItemAdapter extends ArrayAdapter<NameValuePair> {
	private LayoutInflater inflater;
	private List items;

	public CityItemAdapter(Context context, List<NameValuePair> items) {
		// Resource 0 is never used because getView inflates city_tv itself. The given list is the
		// adapter's data, so later changes to it appear after notifyDataSetChanged.
		super(context, 0, items);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		CityItemHolder holder = null;
		if (v == null) {
			v = this.inflater.inflate(R.layout.city_tv, parent, false);
			holder = new CityItemHolder(this);
			holder.itemView = v;
			holder.cityView = (TextView) v.findViewById(R.id.tv_city);
			v.setTag(holder);
		} else {
			holder = (CityItemHolder) v.getTag();
		}
		NameValuePair item = getItem(position);
		holder.cityView.setText(item.getValue());

		return v;
	}

}
