/*
 * Loads one product by the id in the first parameter and fills Act_ProductDetail from the JSON in
 * the result's remark. The reply nests two more JSON objects encoded as strings, productdesc and
 * productstat, and each is parsed separately. Midway it stores shopid on the activity and starts
 * ProductCommentLoadTask, which needs that value. It also wires the shop phone view to
 * ShopDialClickListener with the parsed JSON. A ProductInfo summary is built on the activity as
 * parsing goes on.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.model.ProductInfo;

import org.json.JSONObject;

class ProductDetailLoadTask extends AsyncTask<String, Integer, StatusInfo> {
    final Act_ProductDetail activity;

    ProductDetailLoadTask(Act_ProductDetail activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return loadProduct(params);
    }

    protected StatusInfo loadProduct(String... params) {
        ShopApi api = new ShopApi(activity.context);
        // The caller must pass the product id as the first parameter.
        return api.getProduct(params[0]);
    }

    protected void onPostExecute(StatusInfo result) {
        showProduct(result);
    }

    protected void showProduct(StatusInfo result) {
        activity.findViewById(R.id.loading).setVisibility(View.GONE);

        if (result == null) {
            return;
        }

        if (result.isEnabled()) {
            try {
                JSONObject json = new JSONObject(result.getRemark());

                // The product is replaced before the fields are read, so setDiscount and the
                // setters at the end write into a fresh object. A parse failure leaves it partly
                // filled.
                activity.product = new ProductInfo();

                ((TextView) activity.findViewById(R.id.tv_productname)).setText(json
                        .getString("productname"));

                JSONObject productdesc = new JSONObject(json.getString("productdesc"));
                ((TextView) activity.findViewById(R.id.tv_shortdescription))
                        .setText(productdesc.getString("shortdescription"));

                ((TextView) activity.findViewById(R.id.tv_price)).setText("￥"
                        + json.getString("price"));

                activity.shopId = json.getString("shopid");
                // The comment task starts only after shopId is assigned, so its request uses this
                // product's shop. An exception before this point means comments are never
                // requested.
                new ProductCommentLoadTask(activity).execute(new String[] {});

                ((TextView) activity.findViewById(R.id.tv_shopname)).setText(""
                        + json.getString("shopname"));
                ((TextView) activity.findViewById(R.id.tv_shopaddr)).setText(json
                        .getString("shopregionname")
                        + json.getString("shopaddr"));
                ((TextView) activity.findViewById(R.id.tv_shoptel)).setText(" "
                        + json.getString("shoptel"));
                ((TextView) activity.findViewById(R.id.tv_shoptime)).setText(" "
                        + json.getString("shoptime"));

                activity.lat = json.getString("lat");
                activity.lng = json.getString("lng");

                // The listener keeps the whole parsed reply and reads shoptel from it again when
                // tapped.
                activity.findViewById(R.id.tv_shoptel).setOnClickListener(
                        new ShopDialClickListener(this, json));

                activity.desc = productdesc.getString("fulldescription");

                // surcharges arrives as a string and is parsed as a double. A value such as "15.5"
                // shows the surcharge line and stores 15.5 as the discount. A value of 0 or below
                // leaves both untouched. A non-numeric value throws and reaches the load error
                // below.
                double surcharge = Double.parseDouble(json.getString("surcharges"));
                if (surcharge > 0) {
                    activity.findViewById(R.id.tv_surcharges).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.tv_surcharges))
                            .setText("服务附加费:￥" + surcharge);
                    activity.product.setDiscount(surcharge);
                }

                JSONObject productstat = new JSONObject(json.getString("productstat"));

                ((TextView) activity.findViewById(R.id.tv_record)).setText(productstat
                        .getString("reviewscore"));

                // The image comes from imageurl2, the same value stored as the end time below.
                activity.loadImage(json.getString("imageurl2"));

                activity.product.setWorkNo(json.getString("productid"));
                activity.product.setEndTime(json.getString("imageurl2"));
                activity.product.setCustomerName(json.getString("productname"));
                activity.product.setBayNo(productdesc.getString("shortdescription"));
                activity.product.setCustomerPhone(json.getString("price"));

            } catch (Exception e) {
                AppUtils.showLoadError(activity.context);
            }
        } else {
            // Failure shows the server's content. Concatenating with "" turns a null content into
            // the text "null" rather than throwing.
            Toast.makeText(activity.context, result.getContent() + "", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onPreExecute() {
        activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
