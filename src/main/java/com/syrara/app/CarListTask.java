/*
 * Loads the cars of the customer shown in Act_CustomerEdit on a background thread and rebuilds its
 * car list from the reply. doInBackground asks ShopApi for the cars of customerEdit.customerId. On
 * the UI thread, onPostExecute refills the shared carModels list and then refreshes whatever
 * adapter the car ListView holds. carModels is cleared first, so a null or disabled reply leaves
 * the list empty.
 */
package com.syrara.app;

import android.os.AsyncTask;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.CarInfo;
import com.syrara.app.model.StatusInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class CarListTask extends AsyncTask<String, Void, StatusInfo> {
	  final Act_CustomerEdit customerEdit;

	  CarListTask(Act_CustomerEdit act) {
	    customerEdit = act;
	  }

	  @Override
	  protected void onPreExecute() {
	  }

	  @Override
	  protected StatusInfo doInBackground(String... params) {
	    ShopApi api = new ShopApi(customerEdit.context);
	    // customerId is read when the background work runs, not when the task is built.
	    return api.getCustomerCars(customerEdit.customerId);
	  }

	  @Override
	  protected void onPostExecute(StatusInfo results) {
	    showCarList(results);
	    // The bound rows follow carModels on every outcome, a failed or partial load included.
	    if (customerEdit.carListView.getAdapter() != null)
	      ((CustomerCarListAdapter) customerEdit.carListView.getAdapter()).notifyDataSetChanged();
	  }

	  private void showCarList(StatusInfo results) {
	    // This runs before the null check, so a failed request shows no stale cars from an earlier
	    // load.
	    customerEdit.carModels.clear();
	    if (results == null) {
	      return;
	    }
	    if (!results.isEnabled()) {
	      return;
	    }
	    try {
	      // A missing key in any item throws out of the loop. Items read before it stay in
	      // carModels, no new adapter is attached, and the user is told.
	      JSONArray items = new JSONObject(results.getRemark()).getJSONArray("items");
	      for (int i = 0; i < items.length(); i++) {
	        JSONObject m = items.getJSONObject(i);
	        CarInfo carModel = new CarInfo();
	        // Each JSON key is copied into the CarInfo setter beside it, and the setter names are
	        // used as they stand.
	        carModel.setBirthday(m.getString("cid"));
	        carModel.setIdNumber(m.getString("brandid"));
	        carModel.setDepartment(m.getString("brandfullname"));
	        carModel.setEducation(m.getString("brandlogo"));
	        carModel.setMarital(m.getString("platenum"));
	        carModel.setHobby(m.getString("mileage"));
	        carModel.setNationality(m.getString("carlevel"));
	        carModel.setCity(m.getString("carlevelstr"));
	        carModel.setDistrict(m.getString("buydate"));
	        carModel.setAddress(m.getString("brandname"));
	        carModel.setMemo(m.getString("cusid"));
	        customerEdit.carModels.add(carModel);
	      }
			// A new adapter is attached only after every item has parsed, and the refresh in
			// onPostExecute then acts on this adapter.
			customerEdit.carListView.setAdapter(new CustomerCarListAdapter(customerEdit, customerEdit.context, customerEdit.carListView, customerEdit.carModels));
	    } catch (Exception e) {
	      AppUtils.showLoadError(customerEdit.context);
	    }
	  }
	}
