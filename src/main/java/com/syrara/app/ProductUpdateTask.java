/*
 * Saves edits to an existing product. The flow matches a create, but ShopApi.editProduct also
 * receives the activity's productId. The progress dialog from onPreExecute is dismissed first in
 * onUpdateResult. A successful result finishes the activity, and the server message is toasted
 * whether or not the save succeeded.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.util.AppUtils;

class ProductUpdateTask extends AsyncTask<String, Integer, StatusInfo> {
    final Act_ProductInfo activity;

    ProductUpdateTask(Act_ProductInfo activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return updateProduct(params);
    }

    protected StatusInfo updateProduct(String... params) {
        ShopApi api = new ShopApi(this.activity.context);
        // attachId carries the "attachid" from the last image upload; the product load does not set it.
        return api.editProduct(this.activity.productId, AppUtils.getShopId(this.activity.context),
                this.activity.productName, this.activity.description,
                this.activity.carId, this.activity.serviceType, this.activity.imageUrl,
                this.activity.price, this.activity.marketPrice, this.activity.attachId);
    }

    protected void onPostExecute(StatusInfo result) {
        onUpdateResult(result);
    }

    protected void onUpdateResult(StatusInfo result) {
        this.activity.progressDialog.dismiss();

        // A null result returns without a message once the dialog has closed.
        if (result == null) {
            return;
        }

        // Exceptions thrown by finish or by the toast are caught and dropped.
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
        // The back key cancels the dialog; touches outside it do not.
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
    }
}
