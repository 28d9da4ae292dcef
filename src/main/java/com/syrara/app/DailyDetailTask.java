/*
 * Loads a record for Act_DailyAdd through ShopApi.getCustomer with dailyAdd.customerId. It fills
 * the form, the date, the car label and three spinners from the reply. showDaily hides the loading
 * view shown in onPreExecute before anything else. A disabled reply is ignored without a message,
 * and a parse failure calls AppUtils.showLoadError.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class DailyDetailTask extends AsyncTask<String, Void, StatusInfo> {
	  final Act_DailyAdd dailyAdd;

	  DailyDetailTask(Act_DailyAdd act) {
		  dailyAdd = act;
	  }

	  @Override
	  protected void onPreExecute() {
		  dailyAdd.findViewById(R.id.loading).setVisibility(View.VISIBLE);
	  }

	  @Override
	  protected StatusInfo doInBackground(String... params) {
	    ShopApi api = new ShopApi(dailyAdd.context);
	    return api.getCustomer(dailyAdd.customerId);
	  }

	  @Override
	  protected void onPostExecute(StatusInfo results) {
	    showDaily(results);
	  }

	  private void showDaily(StatusInfo results) {
		  dailyAdd.findViewById(R.id.loading).setVisibility(View.GONE);
	    if (results == null) {
	      return;
	    }
	    try {
	      if (results.isEnabled()) {
	        // Each getString throws on a missing key. Fields are filled in order until the first
	        // absent key, the rest keep their earlier values, and the user is told.
	        JSONObject info = new JSONObject(results.getRemark());
	        dailyAdd.nameEdit.setText(info.getString("customername"));
	        dailyAdd.phoneEdit.setText(info.getString("customertel"));
	        dailyAdd.chatEdit.setText(info.getString("customerchat"));
	        dailyAdd.noteEdit.setText(info.getString("note"));
	        dailyAdd.typeNoteEdit.setText(info.getString("typenote"));
	        dailyAdd.priceEdit.setText(info.getString("price"));
	        // date is kept on the activity as well as shown, because DailySaveTask sends
	        // dailyAdd.date.
	        dailyAdd.date = info.getString("servicetime");
	        ((TextView)dailyAdd.findViewById(R.id.tv_date)).setText(dailyAdd.date);
	        ((TextView)dailyAdd.findViewById(R.id.tv_car)).setText(info.getString("brandname"));
	        // carId and the spinner codes are stored on the activity, and DailySaveTask passes
	        // them to addCustomer.
	        dailyAdd.carId = info.getString("brandid");
	        dailyAdd.typeId = info.getString("typeid");
	        // Each spinner is positioned with findOptionIndex from its option set name and the
	        // stored code. setSelection may then fire the matching selected listener, which
	        // rewrites the same id from the spinner.
	        dailyAdd.typeSpinner.setSelection(dailyAdd.findOptionIndex("search_type", dailyAdd.typeId));
	        dailyAdd.sourceId = info.getString("sourcefrom");
	        dailyAdd.sourceSpinner.setSelection(dailyAdd.findOptionIndex("shopcustomersource", dailyAdd.sourceId));
	        dailyAdd.priceId =  info.getString("carlevel");
		    dailyAdd.priceSpinner.setSelection(dailyAdd.findOptionIndex("shopcustomercarprice", dailyAdd.priceId));
	      }
	    } catch (Exception e) {
	      AppUtils.showLoadError(dailyAdd.context);
	    }
	  }
	}
