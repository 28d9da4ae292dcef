/*
 * Uploads the activity's imageBytes through ShopApi.uploadImage with the "product" tag on a
 * background thread, while a progress dialog covers the screen. Back on the UI thread, showResult
 * closes the dialog. It then either shows the activity's bitmap and keeps the returned attachment
 * reference, or toasts the server message. doInBackground and onPostExecute only forward to
 * requestInBackground and showResult.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class ShopImageUploadTask extends AsyncTask<String, Integer, StatusInfo> {
	final Act_ShopInfo activity;

	ShopImageUploadTask(Act_ShopInfo activity) {
		this.activity = activity;
	}

	@Override
	protected StatusInfo doInBackground(String... params) {
		return requestInBackground(params);
	}

	@Override
	protected void onPostExecute(StatusInfo result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog can be cancelled with back, but not by touching outside it.
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				"正在处理中，请稍候 …", true, true);
		activity.progressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * imageBytes is read when the background thread runs, so it must be set before execute and
	 * stay unchanged until the task ends.
	 */
	protected StatusInfo requestInBackground(String... params) {
		return new ShopApi(activity.context).uploadImage(activity.imageBytes,
				"product");
	}

	/**
	 * On success the local bitmap is shown before the remark is parsed. A malformed remark still
	 * leaves the preview visible, but shopImageUrl keeps its old value.
	 */
	protected void showResult(StatusInfo result) {
		// The dialog is dismissed first, so it closes on every path, including a null result or a
		// parse error.
		activity.progressDialog.dismiss();
		try {
			// A null result ends with no toast and no preview change.
			if (result != null) {
				// On the failure branch the text is built with "" + getContent(), so a null
				// content shows as the word null.
				if (result.isEnabled()) {
					activity.shopImage
							.setImageBitmap(activity.bitmap);
					activity.shopImage.setVisibility(View.VISIBLE);
					
					JSONObject json = new JSONObject(result.getRemark());
					// The "attachment" string of the returned JSON becomes the stored image
					// reference.
					activity.shopImageUrl = json.getString("attachment");
				}
				else {
					// Only failures show a message here. Success is silent.
					Toast.makeText(activity.context, "" + result.getContent(), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
		}
	}
}
