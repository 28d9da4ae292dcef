/*
 * Deletes a product through ShopApi.deleteProduct off the UI thread. On success it closes the
 * activity's popupWindow and removes selectedProduct from productList. The id comes from
 * params[0], but the removed row is whatever selectedProduct holds when the result arrives.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

/**
 * Deletes the product whose id is in params[0].
 */
class ProductDeleteTask extends AsyncTask<String, Integer, StatusInfo> {
    final Act_ProductList activity;

    ProductDeleteTask(Act_ProductList activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return requestDelete(params);
    }

    protected StatusInfo requestDelete(String... params) {
        ShopApi api = new ShopApi(this.activity.context);
        // params must have at least one element, or params[0] throws in the background thread.
        return api.deleteProduct(params[0]);
    }

    protected void onPostExecute(StatusInfo result) {
        onDeleteResult(result);
    }

    protected void onDeleteResult(StatusInfo result) {
        this.activity.progressDialog.dismiss();

        // A null result closes only the progress dialog. The popup stays open and the list is
        // unchanged.
        if (result == null) {
            return;
        }

        if (result.isEnabled()) {
            this.activity.popupWindow.dismiss();
            // The row is removed locally on success, so the list is not reloaded from the server.
            this.activity.productList.remove(this.activity.selectedProduct);
            this.activity.adapter.notifyDataSetChanged();
        }

        // The server message is shown on both success and failure.
        Toast.makeText(this.activity.context, result.getContent() + "",
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onPreExecute() {
        // The two true arguments make the dialog indeterminate and cancelable with the back key.
        this.activity.progressDialog = ProgressDialog.show(this.activity.context, "",
                "正在处理中，请稍候 …", true, true);
        this.activity.progressDialog.setCanceledOnTouchOutside(false);
    }
}
