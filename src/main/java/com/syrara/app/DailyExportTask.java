/*
 * Runs the daily report export on a background thread and opens the link that comes back.
 * onPreExecute shows a modal progress dialog stored on the Act_DailyList. doInBackground passes
 * that activity's level, serve, user and price filters and its time range to
 * ShopApi.exportShopDaily. onPostExecute then closes the dialog and acts on the StatusInfo.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.StatusInfo;

import org.json.JSONObject;

class DailyExportTask extends AsyncTask<String, Void, StatusInfo> {

    final Act_DailyList dailyList;

    DailyExportTask(Act_DailyList dailyList) {
        this.dailyList = dailyList;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return new ShopApi(dailyList.context).exportShopDaily(dailyList.levelFilter, dailyList.serveFilter, dailyList.userFilter, dailyList.priceFilter, dailyList.beginTime, dailyList.endTime);
    }

    @Override
    protected void onPostExecute(StatusInfo result) {
        // The dialog is dismissed before anything else, so it closes whatever the outcome, even on
        // a null result or a parse failure.
        dailyList.progressDialog.dismiss();
        try {
            if (result != null) {
                if (result.isEnabled()) {
                    // The remark holds a JSON object whose "url" string becomes a VIEW intent. Bad
                    // JSON or a missing key falls to the catch below.
                    JSONObject json = new JSONObject(result.getRemark());
                    String urlString = json.getString("url");
                    Uri uri = Uri.parse(urlString);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    dailyList.startActivity(it);

                } else if (result.getTitle().equals("16")) {
                    dailyList.redirectToLogin(result.getContent());
                } else {
                    Toast.makeText(dailyList.context, result.getContent() + "", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            AppUtils.showLoadError(dailyList.context);
        }

    }

    @Override
    protected void onPreExecute() {
        dailyList.progressDialog = ProgressDialog.show(dailyList.context, "",
                "正在处理中，请稍候 …", true, true);
        dailyList.progressDialog.setCanceledOnTouchOutside(false);
    }
}
