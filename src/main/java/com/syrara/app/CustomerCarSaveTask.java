/*
 * Saves the customer and car from the edit form, combining activity fields with seven values
 * passed in params. On success it leaves edit mode, closes the screen, builds a CarInfo from the
 * remark JSON and opens the car service edit screen with it as "CARMODEL". A failure titled "16"
 * shows the login-expired message. Any non-null result ends with its content in a toast.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.CarInfo;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

// 保存客户信息任务
class CustomerCarSaveTask extends AsyncTask<String, Void, StatusInfo> {

	final Act_CustomerEdit activity;

	CustomerCarSaveTask(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		// 显示进度框
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected StatusInfo doInBackground(String... params) {
		// Order matters: params 0 to 3 come before userDate, params 4 before itemsJson, and params
		// 5 and 6 before carDate. Fewer than seven values throws ArrayIndexOutOfBoundsException
		// here.
		return new ShopApi(activity.context).addCustomerDetail(
				activity.customerId, activity.selectedCarId, activity.sexCode,
				activity.avatarAttachId, activity.priceId, activity.sourceId,
				params[0], params[1], params[2], params[3], activity.userDate,
				params[4], activity.itemsJson, params[5], params[6],
				activity.carDate);
	}

	@Override
	protected void onPostExecute(StatusInfo result) {
		// 取消进度框
		activity.progressDialog.dismiss();
		if (result == null) {
			return;
		}
		if (result.isEnabled()) {
			activity.setOkText("编辑");
			activity.finish();
			activity.enterViewMode();
			// Any JSON failure lands in the empty catch. The screen still closes and the toast
			// still shows, but the service edit screen does not open.
			try {
				JSONObject jsonObject = new JSONObject(result.getRemark());
				// The car reuses person-style fields. "cid" goes into birthday, which
				// CustomerItemLongClickListener reads back as the car id.
				CarInfo car = new CarInfo();
				// These setters are paired with what CustomerCarListAdapter reads: getMarital for the
				// plate, getDistrict for the buy date and getEducation for the image URL.
				car.setBirthday(jsonObject.getString("cid"));
				car.setIdNumber(jsonObject.getString("brandid"));
				car.setDepartment(jsonObject.getString("brandfullname"));
				car.setEducation(jsonObject.getString("brandlogo"));
				car.setMarital(jsonObject.getString("platenum"));
				car.setHobby(jsonObject.getString("mileage"));
				car.setNationality(jsonObject.getString("carlevel"));
				car.setCity(jsonObject.getString("carlevelstr"));
				car.setDistrict(jsonObject.getString("buydate"));
				car.setAddress(jsonObject.getString("brandname"));
				car.setMemo(jsonObject.getString("cusid"));

				Intent intent = new Intent();
				intent.setClass(activity.context, Act_CarServiceEdit.class);
				if (null != result) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("CARMODEL", car);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			} catch (Exception e) {
			}
		} else {
			if (result.getTitle().equals("16")) {
				// This branch calls showLoginExpired, whereas the cost tasks call
				// showMessageAndLogin.
				activity.showLoginExpired(result.getContent());
			}
		}
		Toast.makeText(activity.context, result.getContent() + "", Toast.LENGTH_LONG).show();
	}
}
