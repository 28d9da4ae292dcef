/*
 * Submits the Act_DailyAdd form through ShopApi.addCustomer while a progress dialog is shown. It
 * combines six typed params with the ids and the date held on the activity.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

class DailySaveTask extends AsyncTask<String, Void, StatusInfo> {
	  final Act_DailyAdd dailyAdd;

	  DailySaveTask(Act_DailyAdd act) {
		  dailyAdd = act;
	  }

	  @Override
	  protected void onPreExecute() {
		  dailyAdd.progressDialog = ProgressDialog.show(dailyAdd.context, "", "正在处理中，请稍候 …", true, true);
		  dailyAdd.progressDialog.setCanceledOnTouchOutside(false);
	  }

	  @Override
	  protected StatusInfo doInBackground(String... params) {
	    ShopApi api = new ShopApi(dailyAdd.context);
	    // params must hold at least six entries, in the order of the argument slots of
	    // addCustomer.
	    return api.addCustomer(dailyAdd.customerId, params[0], dailyAdd.carId, dailyAdd.typeId, params[1], dailyAdd.priceId, dailyAdd.sourceId, params[2], params[3], dailyAdd.date, params[4], params[5]);
	  }

	  @Override
	  protected void onPostExecute(StatusInfo results) {
	    onSubmitDailyResult(results);
	  }

	  private void onSubmitDailyResult(StatusInfo results) {
		  	// The dialog is closed before the null check, so a null reply still dismisses it.
		  	dailyAdd.progressDialog.dismiss();
		  	if (results == null) {
			      return;
			    }
		    if (results.isEnabled()) {
		    	// On success the label is reset to "编辑" and the activity is finished.
		    	dailyAdd.setOkText("编辑");
		    	dailyAdd.finish();
		    	dailyAdd.disableInputs();
		    } else {
		        // On failure a title of "16" redirects to login. The server message is toasted in
		        // either case.
		        if (results.getTitle().equals("16")) {
		        	dailyAdd.redirectToLogin(results.getContent());
		        }
		      }
		    Toast.makeText(dailyAdd.context, ""+results.getContent(), Toast.LENGTH_LONG).show();
	  }
	}
