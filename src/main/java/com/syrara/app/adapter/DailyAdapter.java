/*
 * Binds DailyReportItem items to item_daily rows. The time, amount and count views are cached in a
 * DailyHolder when a row is inflated. They are refilled from the item at each position on every
 * call.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.DailyReportItem;

import java.util.List;

/**
 * Shows DailyReportItem rows as daily totals: memberNo as the time, memberName as the amount and
 * memberLevel as the count.
 */
public class DailyAdapter  extends ArrayAdapter<DailyReportItem>{

	private LayoutInflater inflater;
	private Context context;

	public DailyAdapter(Context context, List<DailyReportItem> list){
		super(context, 0, list);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		DailyHolder holder = null;
		if(v == null){
			v = this.inflater.inflate(R.layout.item_daily, parent, false);
			holder = new DailyHolder(this);
			holder.itemView = v;
			holder.serviceTimeView = (TextView) v.findViewById(R.id.tv_servicetime);
			holder.amountView = (TextView) v.findViewById(R.id.tv_amount);
			holder.numView = (TextView) v.findViewById(R.id.tv_num);
			v.setTag(holder);
		}
		else{
			// The tag set at inflation is this row's DailyHolder.
			holder = (DailyHolder)v.getTag();
		}
		
		DailyReportItem day = getItem(position);
		holder.serviceTimeView.setText(day.getMemberNo());
		holder.amountView.setText("\uffe5"+day.getMemberName());
		holder.numView.setText(day.getMemberLevel()+"台");
		
		return v;
	}
}
