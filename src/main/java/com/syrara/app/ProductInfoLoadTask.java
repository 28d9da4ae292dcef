/*
 * Loads an existing product into the Act_ProductInfo edit form. The background step fetches the
 * product by the id in the first parameter. The remark JSON then fills the activity fields that
 * ProductSaveTask and ProductUpdateTask later send, sets the type spinner and form inputs, and
 * disables the description input. Unlike ProductDetailLoadTask, a failed result is ignored without
 * any message.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class ProductInfoLoadTask extends AsyncTask<String, Integer, StatusInfo> {
    final Act_ProductInfo activity;

    ProductInfoLoadTask(Act_ProductInfo activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return loadProductInfo(params);
    }

    protected StatusInfo loadProductInfo(String... params) {
        ShopApi api = new ShopApi(this.activity.context);
        return api.getProduct(params[0]);
    }

    protected void onPostExecute(StatusInfo result) {
        showProductInfo(result);
    }

    protected void showProductInfo(StatusInfo result) {
        this.activity.findViewById(R.id.loading).setVisibility(View.GONE);

        if (result == null) {
            return;
        }

        try {

            if (result.isEnabled()) {

                JSONObject json = new JSONObject(result.getRemark());

                this.activity.productName = json.getString("productname");

                JSONObject productdesc = new JSONObject(json.getString("productdesc"));
                // description keeps the server's full description, while the description input is
                // cleared and disabled below.
                this.activity.description = productdesc.getString("fulldescription");

                this.activity.carId = json.getString("brandid");
                this.activity.imageUrl = json.getString("imageurl");
                this.activity.price = json.getString("price");
                this.activity.marketPrice = json.getString("faceprice");

                // serviceType is assigned before the spinner moves, so it holds typeid even if no
                // selection callback follows.
                this.activity.serviceType = json.getString("typeid");
                this.activity.typeSpinner.setSelection(this.activity
                        .findTypeIndex(this.activity.serviceType));

                this.activity.shopImage.setVisibility(View.VISIBLE);
                this.activity.loadImage(json.getString("imageurl2"));

                this.activity.nameInput.setText(this.activity.productName);
                this.activity.priceInput.setText(this.activity.price);
                this.activity.descInput.setText("");
                this.activity.descInput.setHint("此处内容修改请到http://www.autoshop.example进行操作");
                this.activity.descInput.setEnabled(false);
                this.activity.marketPriceInput.setText(this.activity.marketPrice);
            }
        } catch (Exception e) {
            // Any parse error, such as a missing key, leaves the form partly filled and shows the
            // generic load error.
            AppUtils.showLoadError(this.activity.context);
        }
    }

    @Override
    protected void onPreExecute() {
        this.activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
