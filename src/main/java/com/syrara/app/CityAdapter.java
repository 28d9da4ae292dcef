package com.syrara.app;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.app.model.RegionInfo;

import java.util.HashMap;
import java.util.List;

/**
 * City adapter that shows a section header on the first row of each group.
 */
class CityAdapter extends ArrayAdapter<RegionInfo> {
	final Act_City activity;
	private LayoutInflater inflater;
	private List<RegionInfo> cities;

	public CityAdapter(Act_City activity, Context context,
			List<RegionInfo> cities) {
		super(context, 0, cities);
		this.activity = activity;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cities = cities;
		// Builds letterPositions and letterArray, replacing any earlier ones held by the activity.
		activity.letterPositions = new HashMap<String, Integer>();
		// letterArray is indexed by row position, with a value only where a section starts.
		activity.letterArray = new String[cities.size()];
		int pos = 0;
		while (pos < cities.size()) {
			// Rows are assumed to be sorted by region level; if a level appears in two separate
			// runs, the later run's position overwrites the earlier one in letterPositions.
			String currentStr = cities.get(pos).getRegionLevel();
			Log.d("PING", "currentStr:" + currentStr);
			String previousStr;
			if ((pos - 1) >= 0) {
				previousStr = cities.get(pos - 1).getRegionLevel();
			} else {
				// A single space stands in before row 0, so the first row always starts a section.
				previousStr = " ";
			}
			if (!previousStr.equals(currentStr)) {
				String name = cities.get(pos).getRegionLevel();
				activity.letterPositions.put(name, pos);
				// Levels A, A, B give letterPositions {A:0, B:2} and letterArray [A, null, B].
				activity.letterArray[pos] = name;
				Log.d("PING", "name:" + name);
			}
			pos++;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_item, parent, false);
			holder = new CityViewHolder(this);
			holder.rootView = convertView;
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.alphaView = (TextView) convertView.findViewById(R.id.alpha);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		RegionInfo region = this.getItem(position);
		holder.titleView.setText(region.getRegionName());
		String currentStr = region.getRegionLevel();
		String previousStr;
		// The header rule is the same as in the constructor, so the headers match the letterPositions
		// positions.
		if ((position - 1) >= 0) {
			previousStr = this.cities.get(position - 1).getRegionLevel();
		} else {
			previousStr = " ";
		}
		if (!previousStr.equals(currentStr)) {
			holder.alphaView.setVisibility(View.VISIBLE);
			holder.alphaView.setText(currentStr);
		} else {
			// Hidden explicitly because recycled rows may still show an old header.
			holder.alphaView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
