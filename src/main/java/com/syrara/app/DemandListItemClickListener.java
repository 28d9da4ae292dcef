/*
 * Opens Act_DemandDetail for the tapped row. The adapter item is cast to DemandInfo, and its
 * getOrderNo value is sent as the "_did" string extra.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DemandInfo;

class DemandListItemClickListener implements AdapterView.OnItemClickListener {

    final Act_DemandList demandList;

    DemandListItemClickListener(Act_DemandList demandList) {
        this.demandList = demandList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        DemandInfo demand = (DemandInfo) parent.getItemAtPosition(pos);
        demandList.startActivity(new Intent(demandList.context, Act_DemandDetail.class).putExtra("_did", demand.getOrderNo()));
    }
}
