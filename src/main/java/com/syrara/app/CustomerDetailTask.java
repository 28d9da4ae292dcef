/*
 * Fetches one customer by customerEdit.customerId on a background thread and fills the
 * Act_CustomerEdit form from the reply. onPreExecute shows the loading view, and showCustomer
 * hides it before any check, so it is hidden on every outcome. A disabled reply whose title is
 * "16" goes to showLoginExpired. Any parsing exception is swallowed, and the fields set before it
 * keep their new values.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class CustomerDetailTask extends AsyncTask<String, Void, StatusInfo> {
	  final Act_CustomerEdit customerEdit;

	  CustomerDetailTask(Act_CustomerEdit act) {
	    customerEdit = act;
	  }

	  @Override
	  protected void onPreExecute() {
		  customerEdit.findViewById(R.id.loading).setVisibility(View.VISIBLE);
	  }

	  @Override
	  protected StatusInfo doInBackground(String... params) {
	    ShopApi api = new ShopApi(customerEdit.context);
	    return api.getCustomer(customerEdit.customerId);
	  }

	  @Override
	  protected void onPostExecute(StatusInfo results) {
	    showCustomer(results);
	  }

	  private void showCustomer(StatusInfo results) {
		  customerEdit.findViewById(R.id.loading).setVisibility(View.GONE);
	    if (results == null) {
	      return;
	    }
	    try {
	      if (results.isEnabled()) {
	        JSONObject info = new JSONObject(results.getRemark());
	        customerEdit.customerNameEdit.setText(info.getString("customername"));
			customerEdit.customerPhoneEdit.setText(info.getString("customertel"));
			customerEdit.customerChatEdit.setText(info.getString("customerchat"));
			customerEdit.addressEdit.setText(info.getString("address"));
			customerEdit.occupationEdit.setText(info.getString("occupation"));
			customerEdit.sexCode = info.getString("gender");
			// A gender of "1" checks the man radio, and any other value checks the woman radio.
			// Each branch sets both radios explicitly.
			if(customerEdit.sexCode.equals("1"))
			{
				customerEdit.manRadio.setChecked(true);
				customerEdit.womanRadio.setChecked(false);
			}
			else
			{
				customerEdit.manRadio.setChecked(false);
				customerEdit.womanRadio.setChecked(true);
			}
			customerEdit.userDate = info.getString("birthdate");
			customerEdit.userDateView.setText(customerEdit.userDate);
			// avatarAttachId keeps the attachment id so that CustomerSaveTask sends it back on
			// save. The URL only drives the image load.
			customerEdit.avatarAttachId = info.getString("custpic");
	      	customerEdit.loadAvatar(info.getString("custpicurl"), customerEdit.userAvatar);
			((TextView)customerEdit.findViewById(R.id.tv_sex)).setText(info.getString("genderstr"));
			String extra = info.getString("extra");
			// Extra item views are built only when the extra string is not empty.
			if(!TextUtils.isEmpty(extra))
			{
				customerEdit.buildItemViews(extra);
			}
			customerEdit.sourceId = info.getString("sourcefrom");
			// findOptionIndex turns the stored source code into its position among the
			// "shopcustomersource" options.
			customerEdit.sourceSpinner.setSelection(customerEdit.findOptionIndex("shopcustomersource", customerEdit.sourceId));
			// In view mode the dial row follows the loaded number.
			if (customerEdit.getOkText().equals("编辑"))
				customerEdit.enterViewMode();
	      } else {
	        if (results.getTitle().equals("16")) {
	        	customerEdit.showLoginExpired(results.getContent());
	        }
	      }
	    } catch (Exception e) {
	    }
	  }
	}
