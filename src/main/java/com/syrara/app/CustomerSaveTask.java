/*
 * Saves the Act_CustomerEdit form through ShopApi.editCustomer on a background thread while a
 * progress dialog is shown. Values held on the activity are read when the work runs. The five
 * params carry the typed text fields in a fixed order.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class CustomerSaveTask extends AsyncTask<String, Void, StatusInfo> {
	  final Act_CustomerEdit customerEdit;

	  CustomerSaveTask(Act_CustomerEdit act) {
	    customerEdit = act;
	  }

	  @Override
	  protected void onPreExecute() {
		  customerEdit.progressDialog = ProgressDialog.show(customerEdit.context, "", "正在处理中，请稍候 …", true, true);
		  customerEdit.progressDialog.setCanceledOnTouchOutside(false);
	  }

	  @Override
	  protected StatusInfo doInBackground(String... params) {
	    ShopApi api = new ShopApi(customerEdit.context);
	    // params must hold at least five entries. Indices 0 to 3 go before userDate, and index 4
	    // goes after it.
	    return api.editCustomer(customerEdit.customerId, customerEdit.sexCode, customerEdit.avatarAttachId, customerEdit.sourceId, params[0], params[1], params[2], params[3], customerEdit.userDate, params[4], customerEdit.itemsJson);
	  }

	  @Override
	  protected void onPostExecute(StatusInfo results) {
	    onSaveCustomerResult(results);
	  }

	  private void onSaveCustomerResult(StatusInfo results) {
		  	// The dialog is dismissed before the null check, so a null reply still closes it.
		  	customerEdit.progressDialog.dismiss();
		  	if (results == null) {
			      return;
			    }
		    if (results.isEnabled()) {
		    	// On success the button label becomes "编辑" and the screen switches to view mode.
		    	customerEdit.setOkText("编辑");
		    	customerEdit.enterViewMode();
		    } else {
		        if (results.getTitle().equals("16")) {
		        	customerEdit.showLoginExpired(results.getContent());
		        }
		      }
		    // The server message is toasted on both success and failure.
		    Toast.makeText(customerEdit.context, ""+results.getContent(), Toast.LENGTH_LONG).show();
	  }
	}
