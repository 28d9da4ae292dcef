package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class CustomerAttachmentUploadTask extends AsyncTask<String, Void, StatusInfo> {

	final Act_CustomerEdit activity;

	CustomerAttachmentUploadTask(Act_CustomerEdit activity) {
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
		// Sends avatarBytes under the "custom" category.
		return new ShopApi(activity.context).uploadImage(
				activity.avatarBytes, "custom");
	}

	@Override
	protected void onPostExecute(StatusInfo result) {
		// 取消进度框
		activity.progressDialog.dismiss();
		try {
			if (result != null) {
				if (result.isEnabled()) {
					// The local bitmap is shown before the remark is parsed, so a parse failure
					// leaves the image changed but avatarAttachId unchanged.
					activity.userAvatar.setImageBitmap(activity.avatarBitmap);
					JSONObject jsonObject = new JSONObject(result.getRemark());
					// The returned attachment is kept in avatarAttachId, which CustomerCarSaveTask
					// sends with the customer.
					activity.avatarAttachId = jsonObject.getString("attachment");
				} else {
					// A success shows no toast. Only failures show one, and a null result shows
					// nothing.
					Toast.makeText(activity.context, result.getContent() + "",
							Toast.LENGTH_LONG).show();
				}
				return;
			}
		} catch (Exception e) {
		}
	}
}
