package com.syrara.app;

import android.view.View;

class DeleteCustomerClickListener implements View.OnClickListener {
	  final Act_CustomerList customerList;

	  DeleteCustomerClickListener(Act_CustomerList act) {
	    customerList = act;
	  }

	  @Override
	  public void onClick(View arg0) {
		  // pressedCustomerId is the id stored by the most recent long-press.
		  new CustomerDeleteTask(customerList).execute(customerList.pressedCustomerId);
	  }
	}
