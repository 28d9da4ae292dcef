/*
 * Runs the customer search from the search fields of Act_CustomerList on a background thread and
 * rebuilds the activity's grouped list from the reply. Three shared lists are reset each time.
 * customers holds the parsed rows, groupNames holds the distinct getSeries values in sorted order,
 * and groupedCustomers holds one list per group name at the same index. After parsing, the adapter
 * is notified and every group is expanded, whatever the outcome.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.model.CustomerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CustomerListTask extends AsyncTask<String, Void, StatusInfo> {
	  final Act_CustomerList customerList;

	  CustomerListTask(Act_CustomerList act) {
	    customerList = act;
	  }

	  @Override
	  protected void onPreExecute() {
		  customerList.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		  customerList.findViewById(R.id.pbar).setVisibility(View.VISIBLE);
		  customerList.findViewById(R.id.tv_pb_msg).setVisibility(View.GONE);
	  }

	  @Override
	  protected StatusInfo doInBackground(String... keywords) {
	    ShopApi api = new ShopApi(customerList.context);
	    // The four search fields are read from the activity when the background work starts.
	    return api.getCustomerList(customerList.searchName, customerList.searchPhone, customerList.searchCarPlate, customerList.searchRemark);
	  }

	  @Override
	  protected void onPostExecute(StatusInfo results) {
	    showCustomers(results);
	  }

	  private void showCustomers(StatusInfo results) {
		 customerList.findViewById(R.id.loading).setVisibility(View.GONE);
		 customerList.customers.clear();
		 customerList.groupNames.clear();
		 customerList.groupedCustomers.clear();
	    try {
	      // A title of "16" sends the user to login instead of parsing items.
	      if (results.getTitle().equals("16")) {
	    	  customerList.redirectToLogin(results.getContent());
	      } else {
	        if (results.isEnabled()) {
	        	JSONArray items = new JSONObject(results.getRemark()).getJSONArray("items");
	        	for (int i = 0; i < items.length(); i++) {
	        		CustomerInfo m = new CustomerInfo();
	        		JSONObject modelInfo = items.getJSONObject(i);
	        		m.setPlateNo(modelInfo.getString("cid"));
	        		m.setVin(modelInfo.getString("customername"));
	        		m.setSeries(modelInfo.getString("brandname"));
	        		m.setModel(modelInfo.getString("brandfullname"));
	        		m.setSeats(modelInfo.getString("custpic"));
	        		m.setEmissionStd(modelInfo.getString("customertel"));
	        		m.setInsuranceNo(modelInfo.getString("platenum"));
	        		customerList.customers.add(m);
	        	}
	        	if(customerList.customers != null && customerList.customers.size()>0)
	        	{
	        		// copyWithInitials replaces the list before sorting, so the comparator sorts
	        		// its output.
	        		customerList.customers = customerList.copyWithInitials(customerList.customers);
					Collections.sort(customerList.customers, customerList.comparator);
					for (CustomerInfo m : customerList.customers) {
						// After sorting, the first occurrence of each series fixes the group
						// order. For example, sorted series A, A, B give the groups A and B.
						if (!customerList.groupNames.contains(m.getSeries())) {
							customerList.groupNames.add(m.getSeries());
						}
					}
					for (String groupName : customerList.groupNames) {
						List<CustomerInfo> groupItems = new ArrayList<CustomerInfo>();
						// Each group rescans all customers, so the sorted order is kept within the
						// group.
						for (CustomerInfo m : customerList.customers) {
							if (m.getSeries().equals(groupName)) {
								groupItems.add(m);
							}
						}
						customerList.groupedCustomers.add(groupItems);
					}
	        	}else{
	        		// loaded is cleared once the empty-state message is shown, so the message is
	        		// set only once until something sets loaded back to true.
	        		if(customerList.loaded)
	        		{
	        			customerList.loaded = false;
		        		customerList.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		        		customerList.findViewById(R.id.pbar).setVisibility(View.GONE);
		        		customerList.findViewById(R.id.tv_pb_msg).setVisibility(View.VISIBLE);
		        		((TextView)customerList.findViewById(R.id.tv_pb_msg)).setText("点击右上角的添加按钮，来添加客户!");
	        		}
	        	}
	        }
	      }
	    } catch (Exception e) {
	    }
	    // This runs after the try block, even after a swallowed exception, so the list view shows
	    // whatever the shared lists now hold.
	    customerList.adapter.notifyDataSetChanged();
	    for (int i = 0; i < customerList.adapter.getGroupCount(); i++) {
	    	customerList.listView.expandGroup(i);
	    }
	  }
	}
