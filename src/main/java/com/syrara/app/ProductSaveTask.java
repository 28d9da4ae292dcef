/*
 * Creates a new product from the fields held on Act_ProductInfo, under the shop id from AppUtils.
 * A progress dialog shown in onPreExecute blocks the form while ShopApi.addProduct runs and is
 * dismissed when the result returns. A successful result closes the screen, and the server's
 * message is toasted in either case.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.util.AppUtils;

class ProductSaveTask extends AsyncTask<String, Integer, StatusInfo> {
    final Act_ProductInfo activity;

    ProductSaveTask(Act_ProductInfo activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return saveProduct(params);
    }

    protected StatusInfo saveProduct(String... params) {
        ShopApi api = new ShopApi(this.activity.context);
        // The last argument is attachId, which holds the "attachid" returned by the image upload
        // task.
        return api.addProduct(AppUtils.getShopId(this.activity.context),
                this.activity.productName, this.activity.description,
                this.activity.carId, this.activity.serviceType, this.activity.imageUrl,
                this.activity.price, this.activity.marketPrice, this.activity.attachId);
    }

    protected void onPostExecute(StatusInfo result) {
        onSaveResult(result);
    }

    protected void onSaveResult(StatusInfo result) {
        this.activity.progressDialog.dismiss();

        // A null result closes the dialog without any message.
        if (result == null) {
            return;
        }

        // Any exception from finishing or toasting is caught and dropped, so a failure there gives
        // no feedback.
        try {
            if (result.isEnabled()) {
                this.activity.finish();
            }
            Toast.makeText(this.activity.context, result.getContent() + "",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPreExecute() {
        this.activity.progressDialog = ProgressDialog.show(this.activity.context, "",
                "正在处理中，请稍候 …", true, true);
        // The dialog can be cancelled with the back key but not by touching outside it.
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
    }
}
