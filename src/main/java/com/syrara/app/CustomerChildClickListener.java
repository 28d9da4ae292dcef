/*
 * Opens Act_CustomerEdit for a tapped customer in the grouped list and passes that customer's
 * getPlateNo value as the "_cid" extra.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.syrara.app.model.CustomerInfo;

class CustomerChildClickListener implements ExpandableListView.OnChildClickListener {
	  final Act_CustomerList customerList;

	  CustomerChildClickListener(Act_CustomerList act) {
	    customerList = act;
	  }

	  @Override
	  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
	    // groupedCustomers is indexed first by group and then by child, in the order
	    // CustomerListTask built it.
	    CustomerInfo m = customerList.groupedCustomers.get(groupPosition).get(childPosition);
	    if (m != null) {
	    	customerList.startActivity(new Intent(customerList.context, Act_CustomerEdit.class).putExtra("_cid", m.getPlateNo()));
	    }
	    // Returning false leaves the click unconsumed.
	    return false;
	  }
	}
