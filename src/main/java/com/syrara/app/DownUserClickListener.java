/*
 * Opens Act_Down_User from the customer list when clicked and passes no extras.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

class DownUserClickListener implements View.OnClickListener {
	  final Act_CustomerList customerList;

	  DownUserClickListener(Act_CustomerList act) {
	    customerList = act;
	  }

	  @Override
	  public void onClick(View v) {
		  customerList.startActivity(new Intent(customerList.context, Act_Down_User.class));
	  }
	}
