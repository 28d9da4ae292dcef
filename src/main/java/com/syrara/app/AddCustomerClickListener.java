/*
 * Opens Act_CustomerEdit with no extras when clicked, so the edit screen starts without a customer
 * id passed to it.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

class AddCustomerClickListener implements View.OnClickListener {
	  final Act_CustomerList customerList;

	  AddCustomerClickListener(Act_CustomerList act) {
	    customerList = act;
	  }

	  @Override
	  public void onClick(View v) {
		  customerList.startActivity(new Intent(customerList.context, Act_CustomerEdit.class));
	  }
	}
