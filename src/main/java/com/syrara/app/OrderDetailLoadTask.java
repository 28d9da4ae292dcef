/*
 * Fetches one order by the activity's orderNo on a background thread and fills Act_OrderDetail's
 * views from the reply. onPreExecute shows the loading view, and loadDetail calls
 * ShopApi.getOrder. showDetail, reached through onPostExecute, hides the loading view and parses
 * the JSON carried in the result's remark. Success clears the static needReload flag that
 * CancelOrderTask sets and stores a ProductInfo on the activity. A failure with title "16" sends
 * the user to login instead of showing a toast.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;
import com.syrara.app.model.ProductInfo;

import org.json.JSONObject;

class OrderDetailLoadTask extends AsyncTask<String, Integer, StatusInfo> {
    final Act_OrderDetail activity;

    OrderDetailLoadTask(Act_OrderDetail activity) {
        this.activity = activity;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return loadDetail(params);
    }

    protected StatusInfo loadDetail(String... params) {
        ShopApi api = new ShopApi(activity.context);
        return api.getOrder(activity.orderNo);
    }

    protected void onPostExecute(StatusInfo result) {
        showDetail(result);
    }

    /**
     * Hides the spinner, then fills the detail views from the JSON in result.getRemark(). A
     * missing key stops the filling at that point, keeps the fields already set, and tells the
     * user.
     */
    protected void showDetail(StatusInfo result) {

        activity.findViewById(R.id.loading).setVisibility(View.GONE);

        // A null result ends here with only the spinner hidden, and nothing is shown to the user.
        if (result == null) {
            return;
        }

        if (result.isEnabled()) {

            try {
                // The flag is cleared before parsing starts, so a later parse error still leaves
                // it false.
                Act_OrderDetail.needReload = false;

                // A fresh ProductInfo is made on every load, and only the four setters below fill
                // it.
                activity.order = new ProductInfo();

                JSONObject json = new JSONObject(result.getRemark());

                activity.order.setCustomerName(json.getString("productname"));
                activity.order.setEndTime(json.getString("imageurl"));
                activity.order.setBayNo(json.getString("productdescription"));
                activity.order.setCustomerPhone(json.getString("amount"));

                ((TextView) activity.findViewById(R.id.tv_productname)).setText(json
                        .getString("productname"));
                ((TextView) activity.findViewById(R.id.tv_productdescription))
                        .setText(json.getString("productdescription"));
                ((TextView) activity.findViewById(R.id.tv_amount)).setText("￥"
                        + json.getString("amount"));
                ((TextView) activity.findViewById(R.id.tv_paymethod)).setText("付款方式:"
                        + json.getString("paymethodstr"));
                ((TextView) activity.findViewById(R.id.tv_orderstatusstr)).setText(
                        "订单状态:" + json.getString("orderstatusstr"));
                ((TextView) activity.findViewById(R.id.tv_carinfo)).setText("用户车型:"
                        + json.getString("carinfo"));
                ((TextView) activity.findViewById(R.id.tv_contacttel)).setText("车主电话:"
                        + json.getString("contacttel"));
                ((TextView) activity.findViewById(R.id.tv_requiretime)).setText(json
                        .getString("requiretime"));

                // An empty remark leaves tv_remark's visibility as it was. getString throws when
                // the key is absent rather than returning an empty string.
                String remark = json.getString("remark");
                if (!TextUtils.isEmpty(remark)) {
                    activity.findViewById(R.id.tv_remark).setVisibility(View.VISIBLE);
                    ((TextView) activity.findViewById(R.id.tv_remark)).setText(remark);
                }

                String orderStatus = json.getString("orderstatus");
                // The operation button appears only while orderstatus is exactly the string "1".
                if (orderStatus.equals("1")) {
                    activity.findViewById(R.id.btn_op).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.btn_op).setVisibility(View.GONE);
                }

                activity.loadImage(json.getString("imageurl"));

                String payStatus = json.getString("paystatus");
                String payMethod = json.getString("paymethod");
                // The cancel note panel appears only when paystatus is "1", orderstatus is "-1"
                // and paymethod is "1". Any other combination hides it, and cancelnote is read
                // only in the matching case.
                if (payStatus.equals("1")
                        && orderStatus.equals("-1")
                        && payMethod.equals("1")) {
                    ((TextView) activity.findViewById(R.id.tv_note)).setText(json
                            .getString("cancelnote"));
                    activity.findViewById(R.id.ly_order).setVisibility(View.VISIBLE);
                } else {
                    activity.findViewById(R.id.ly_order).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Any exception from parsing, including a malformed remark, ends here with the
                // generic load error.
                AppUtils.showLoadError(activity.context);
            }
        } else {
            // A title of "16" redirects to login with the content as its message. Any other
            // failure content is toasted.
            if (result.getTitle().equals("16")) {
                activity.redirectToLogin(result.getContent());
            } else {
                Toast.makeText(activity.context, result.getContent() + "", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
