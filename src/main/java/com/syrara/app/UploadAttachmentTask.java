/*
 * Uploads the edit screen's imageBytes as a "customser" image while a progress dialog covers the
 * screen. On success it shows activity.bitmap in currentImage and stores the returned "attachid"
 * as that view's tag. A disabled status is toasted, and a null one only closes the dialog. The
 * task parameters are not read.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class UploadAttachmentTask extends AsyncTask {
    private final Act_CarServiceEdit activity;

    UploadAttachmentTask(Act_CarServiceEdit carServiceEdit) {
        super();
        this.activity = carServiceEdit;
    }

    private StatusInfo upload(String... params) {
        ShopApi api = new ShopApi(this.activity.context);
        return api.uploadImage(this.activity.imageBytes, "customser");
    }

    private void onUploaded(StatusInfo statusInfo) {
        this.activity.progressDialog.dismiss(); 
        // Any parse error, such as a missing "attachid", is told to the user, with the dialog
        // already closed.
        try {
          if (statusInfo != null) {
            if (statusInfo.isEnabled()) {
              // The bitmap is shown before the remark is parsed, so if parsing fails the new image
              // stays with its old tag.
              this.activity.currentImage.setImageBitmap(this.activity.bitmap);
              JSONObject json = new JSONObject(statusInfo.getRemark());
              this.activity.currentImage.setTag(json.getString("attachid"));
            } else {
              Toast.makeText(this.activity.context, "" + statusInfo.getContent(), Toast.LENGTH_LONG).show();
            }
          }
        } catch(Exception e) {
          AppUtils.showLoadError(this.activity.context);
        }
    }

    protected Object doInBackground(Object[] params) {
        return this.upload(((String[]) params));
    }

    protected void onPostExecute(Object object) {
        this.onUploaded(((StatusInfo) object));
    }

    protected void onPreExecute() {
        this.activity.progressDialog = ProgressDialog.show(this.activity.context, "", "正在处理中，请稍候 …", true, true);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
    }
}
