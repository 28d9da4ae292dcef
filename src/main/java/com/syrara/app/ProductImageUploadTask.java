/*
 * Uploads Act_ProductInfo.imageBytes through ShopApi.uploadImage with the type "product". On
 * success it shows the activity's bitmap in shopImage and stores the returned attachment fields on
 * the activity. imageBytes and bitmap must both be set before execute, since this task only reads
 * them.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

/**
 * Uploads activity.imageBytes as a "product" image. On success it shows the local bitmap.
 */
class ProductImageUploadTask extends AsyncTask<String, Integer, StatusInfo> {
    final Act_ProductInfo activity;

    ProductImageUploadTask(Act_ProductInfo activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return uploadImage(params);
    }

    protected StatusInfo uploadImage(String... params) {
        ShopApi api = new ShopApi(this.activity.context);
        // params is ignored, and the bytes always come from the activity.
        return api.uploadImage(this.activity.imageBytes, "product");
    }

    protected void onPostExecute(StatusInfo result) {
        showImage(result);
    }

    protected void showImage(StatusInfo result) {
        this.activity.progressDialog.dismiss();

        try {
            // A null result closes the dialog and shows nothing more.
            if (result == null) {
                return;
            }

            if (result.isEnabled()) {
                this.activity.shopImage.setImageBitmap(this.activity.bitmap);
                this.activity.shopImage.setVisibility(View.VISIBLE);

                // The returned attachment URL and id feed imageUrl and attachId, which the save and
                // update tasks send.
                JSONObject json = new JSONObject(result.getRemark());
                // If "attachment" or "attachid" is missing, getString throws after the preview is
                // already visible, and the catch below shows the load error. If "attachid" alone
                // is missing, imageUrl is already updated while attachId keeps its old value.
                this.activity.imageUrl = json.getString("attachment");
                this.activity.attachId = json.getString("attachid");
                // A successful upload shows no toast.
                return;
            }

            // On a failed upload the server content is shown as a toast, and the previous image,
            // imageUrl and attachId stay as they were.
            Toast.makeText(this.activity.context, result.getContent() + "",
                    Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            // Any exception, including a remark that isn't JSON, ends in the generic load-error
            // message.
            AppUtils.showLoadError(this.activity.context);
        }
    }

    @Override
    protected void onPreExecute() {
        // The two true arguments make the dialog indeterminate and cancelable with the back key.
        this.activity.progressDialog = ProgressDialog.show(this.activity.context, "",
                "正在处理中，请稍候 …", true, true);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
    }
}
