/*
 * Handles a long press on the customer list. It stores the pressed customer and its id on the
 * activity, then shows the activity's popup window at the row.
 */
package com.syrara.app;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.CustomerInfo;

class CustomerLongClickListener implements AdapterView.OnItemLongClickListener {
	  final Act_CustomerList customerList;

	  CustomerLongClickListener(Act_CustomerList act) {
	    customerList = act;
	  }

	  @Override
	  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	    // Rows tagged -1 under ex_child_id open no popup, but the press is still consumed.
	    if ((Integer) view.getTag(R.id.ex_child_id) == -1) {
	      return true;
	    }
	    customerList.selectedCustomer = (CustomerInfo) parent.getItemAtPosition(position);
	    customerList.pressedCustomerId = customerList.selectedCustomer.getPlateNo();

	    int[] loc = new int[2];
	    view.getLocationOnScreen(loc);
	    // With BOTTOM gravity, the y offset counts up from the bottom. For example, 1920 - 600 =
	    // 1320 puts the popup's bottom edge at the row's top.
	    customerList.popupWindow.showAtLocation(customerList.listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, customerList.screenHeight - loc[1]);
	    return true;
	  }
	}
