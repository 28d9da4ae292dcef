/*
 * Runs the delete behind a progress dialog stored on the list activity. On success it closes the
 * popup and removes the selected customer. It then rebuilds groupNames and groupedCustomers from
 * scratch and refreshes the adapter. The toast appears for any non-null result, whether or not the
 * delete succeeded.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.model.CustomerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Deletes the customer id in params[0], then rebuilds the grouped list locally without
 * refetching.
 */
class CustomerDeleteTask extends AsyncTask<String, Void, StatusInfo> {
	  final Act_CustomerList customerList;

	  CustomerDeleteTask(Act_CustomerList act) {
	    customerList = act;
	  }

	  @Override
	  protected void onPreExecute() {
		  customerList.progressDialog = ProgressDialog.show(customerList.context, "", "正在处理中，请稍候 …", true, true);
		  customerList.progressDialog.setCanceledOnTouchOutside(false);
	  }

	  @Override
	  protected StatusInfo doInBackground(String... params) {
	    ShopApi api = new ShopApi(customerList.context);
	    return api.deleteCustomer(params[0]);
	  }

	  @Override
	  protected void onPostExecute(StatusInfo results) {
	    onDeleteCustomerResult(results);
	  }

	  private void onDeleteCustomerResult(StatusInfo results) {
		  	customerList.progressDialog.dismiss();
		  	if (results == null) {
			      return;
			    }
		    if (results.isEnabled()) {
		    	customerList.popupWindow.dismiss();
		    	// remove(Object) drops the first element equal to selectedCustomer. If nothing
		    	// matches, the list is unchanged, but the groups are still rebuilt.
		    	customerList.customers.remove(customerList.selectedCustomer);
		    	customerList.groupedCustomers.clear();
		    	customerList.groupNames.clear();
		    	if(customerList.customers != null && customerList.customers.size()>0)
		    	{
		    		// Sorting and grouping work on the list returned by copyWithInitials, which
		    		// replaces customers.
		    		customerList.customers = customerList.copyWithInitials(customerList.customers);
					Collections.sort(customerList.customers, customerList.comparator);
					for (CustomerInfo m : customerList.customers) {
						// groupNames keeps series in first-seen order after sorting. For example,
						// sorted series A, A, B give names [A, B] and groups [[A1, A2], [B1]].
						if (!customerList.groupNames.contains(m.getSeries())) {
							customerList.groupNames.add(m.getSeries());
						}
					}
					// Each group scans the whole list again, so n customers in g groups cost g
					// times n comparisons.
					for (String groupName : customerList.groupNames) {
						List<CustomerInfo> items = new ArrayList<CustomerInfo>();
						for (CustomerInfo m : customerList.customers) {
							if (m.getSeries().equals(groupName)) {
								items.add(m);
							}
						}
						customerList.groupedCustomers.add(items);
					}
		    	}
		    	// The adapter is notified even when the last customer was removed and both group
		    	// lists are empty.
		    	customerList.adapter.notifyDataSetChanged();
		    }
		    Toast.makeText(customerList.context, ""+results.getContent(), Toast.LENGTH_LONG).show();
	  }
	}
