package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

/**
 * Uploads activity.photoBytes. On success it shows the photo and keeps the returned attachment in
 * idPhotoAttachId, which the submit check requires.
 */
class ShopAuthUploadIdPhotoTask extends AsyncTask<String, Void, StatusInfo> {
  final Act_ShopAuth activity;

  ShopAuthUploadIdPhotoTask(Act_ShopAuth activity) {
    this.activity = activity;
  }

  @Override
  protected StatusInfo doInBackground(String... params) {
    return requestUpload(params);
  }

  protected StatusInfo requestUpload(String... params) {
    ShopApi api = new ShopApi(activity.context);
    // Uses the same "product" category as the license upload.
    return api.uploadImage(activity.photoBytes, "product");
  }

  @Override
  protected void onPostExecute(StatusInfo result) {
    onUploadResult(result);
  }

  protected void onUploadResult(StatusInfo result) {
    activity.progressDialog.dismiss();
    if (result != null) {
      try {
        if (result.isEnabled()) {
          // The preview is set before the JSON is parsed, so a bad remark still shows the image
          // but leaves idPhotoAttachId unchanged.
          activity.idNumberImage.setImageBitmap(activity.photoBitmap);
          activity.idNumberImage.setVisibility(View.VISIBLE);
          JSONObject obj = new JSONObject(result.getRemark());
          activity.idPhotoAttachId = obj.getString("attachment");
        }
      } catch (Exception ex) {
        // NOP
      }
    }
  }

  @Override
  protected void onPreExecute() {
    activity.progressDialog = ProgressDialog.show(activity.context, "",
        "正在处理中，请稍候 …", true, true);
    activity.progressDialog.setCanceledOnTouchOutside(false);
  }
}
