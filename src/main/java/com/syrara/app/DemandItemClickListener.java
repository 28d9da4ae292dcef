package com.syrara.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DemandInfo;

class DemandItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	DemandItemClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast assumes the adapter holds DemandInfo items. The order number goes to the detail
		// screen as "_did".
		DemandInfo item = (DemandInfo) parent.getItemAtPosition(position);
		activity.startActivity(new Intent(activity.context, Act_DemandDetail.class)
			.putExtra("_did", item.getOrderNo()));
	}
}
