/*
 * Binds CustomerInfo items to item_customer rows with four text fields and a badge image whose
 * visibility follows isNewCar. getView inflates a row and caches its views in a CustomerHolder
 * only for new rows. It then rebinds every field, including the badge visibility, on each call.
 */
package com.syrara.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrara.app.R;
import com.syrara.app.model.CustomerInfo;

import java.util.List;

/**
 * Shows CustomerInfo rows: VIN, series and engine number as text, and fuelType as the price.
 */
public class CustomerAdapter extends ArrayAdapter<CustomerInfo>{

	private LayoutInflater inflater;
	private Context context;

	public CustomerAdapter(Context context, List<CustomerInfo> list){
		super(context, 0, list);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		CustomerHolder holder = null;
		if(v == null){
			v = this.inflater.inflate(R.layout.item_customer, parent, false);
			holder = new CustomerHolder(this);
			holder.itemView = v;
			holder.customerNameView = (TextView) v.findViewById(R.id.tv_customername);
			holder.brandNameView = (TextView) v.findViewById(R.id.tv_brandname);
			holder.typeNameView = (TextView) v.findViewById(R.id.tv_typename);
			holder.priceView = (TextView) v.findViewById(R.id.tv_price);
			holder.imageView = (ImageView)v.findViewById(R.id.iv_img);
			v.setTag(holder);
		}
		else{
			holder = (CustomerHolder)v.getTag();
		}
		
		CustomerInfo customer = getItem(position);
		holder.customerNameView.setText(customer.getVin());
		holder.brandNameView.setText(customer.getSeries());
		holder.typeNameView.setText(customer.getEngineNo());
		holder.priceView.setText("\uffe5"+customer.getFuelType());
		// Both branches set the visibility, so a recycled row never keeps the badge state of a
		// different customer.
		if(customer.isNewCar()){
			holder.imageView.setVisibility(View.VISIBLE);
		}else{
			// GONE rather than INVISIBLE also frees the badge's space in the row layout.
			holder.imageView.setVisibility(View.GONE);
		}
		
		return v;
	}
}
