/*
 * Binds CostInfo items to item_cost rows. The four text views are cached in a CostHolder when a
 * row is first inflated. All four are rewritten on every getView call, so a reused row shows only
 * the current item.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.CostInfo;
import com.syrara.app.xlist.XListView;

import java.util.List;

/**
 * Shows CostInfo rows as cost entries: avatar as the time, and mobile, email and token as the
 * total, fixed and material costs.
 */
public class CostAdapter  extends ArrayAdapter<CostInfo>{
	
	private LayoutInflater inflater;
	private XListView listView;
	private Context context;

	public CostAdapter(Context context, XListView listView, List<CostInfo> list) {
		super(context, 0, list);
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		CostHolder holder = null;
		if (v == null) {
			// attachToRoot is false because the list attaches the returned row itself, and parent
			// is still passed so the layout's params apply.
			v = this.inflater.inflate(R.layout.item_cost, parent, false);
			holder = new CostHolder(this);
			holder.itemView = v;
			holder.costTimeView = (TextView) v.findViewById(R.id.tv_costtime);
			holder.totalCostView = (TextView) v.findViewById(R.id.tv_totalcost);
			holder.fixedCostView = (TextView) v.findViewById(R.id.tv_fixedcost);
			holder.materialCostView = (TextView) v.findViewById(R.id.tv_materialcost);
			v.setTag(holder);
		} else {
			holder = (CostHolder) v.getTag();
		}
		
		CostInfo item = getItem(position);
		
		holder.costTimeView.setText(item.getAvatar());
		// The total cost gets a label and a yuan suffix; for example, mobile "350" shows as
		// "总成本:350元". The fixed and material cost lines carry labels only.
		holder.totalCostView.setText("总成本:"+item.getMobile()+"元");
		holder.fixedCostView.setText("固定成本:"+item.getEmail());
		holder.materialCostView.setText("材料成本:"+item.getToken());
		
		return v;
	}

}
