/*
 * Opens the car service list for the single car bound to this listener, passing that car as the
 * serializable "CARMODEL" extra.
 */
package com.syrara.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrara.app.model.CarInfo;

// 服务按钮点击监听器
class CarServiceClickListener implements View.OnClickListener {

	final CustomerCarListAdapter adapter;
	private final CarInfo car;

	CarServiceClickListener(CustomerCarListAdapter adapter, CarInfo car) {
		this.adapter = adapter;
		this.car = car;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, Act_CarServiceList.class);
		// With a null car no activity starts, so the click does nothing.
		if (null != car) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("CARMODEL", car);
			intent.putExtras(bundle);
			adapter.activity.startActivity(intent);
		}
	}
}
