/*
 * Loads the daily report for the current filters and time range into the Act_DailyList.
 * onPreExecute shows the loading view, and doInBackground calls ShopApi.getShopDailyList with the
 * activity's filter fields. onPostExecute hides the loading view, empties the shared list and
 * refills it from the "items" array in the remark JSON. It then writes the amount and car totals
 * into the header and notifies the adapter.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.syrara.app.util.AppUtils;
import com.syrara.app.api.ShopApi;
import com.syrara.app.model.DailyReportItem;
import com.syrara.app.model.StatusInfo;

import org.json.JSONArray;
import org.json.JSONObject;

class DailyLoadTask extends AsyncTask<String, Void, StatusInfo> {

    final Act_DailyList dailyList;

    DailyLoadTask(Act_DailyList dailyList) {
        this.dailyList = dailyList;
    }

    @Override
    protected StatusInfo doInBackground(String... params) {
        return new ShopApi(dailyList.context).getShopDailyList(dailyList.levelFilter, dailyList.serveFilter, dailyList.userFilter, dailyList.priceFilter, dailyList.beginTime, dailyList.endTime);
    }

    @Override
    protected void onPostExecute(StatusInfo result) {
        dailyList.findViewById(R.id.loading).setVisibility(View.GONE);
        // The list is cleared before parsing, so a failed or rejected load leaves it empty instead
        // of keeping rows from the previous filter.
        dailyList.dailyList.clear();
        try {
            // A null result throws here and is reported through the catch, the same as a parse
            // error. A title of "16" passes the content to redirectToLogin and skips parsing.
            if (result.getTitle().equals("16")) {
                dailyList.redirectToLogin(result.getContent());
            } else {


                if (result.isEnabled()) {
                    JSONObject json = new JSONObject(result.getRemark());
                    JSONArray items = json.getJSONArray("items");

                    for (int i = 0; i < items.length(); i++) {
                        DailyReportItem info = new DailyReportItem();
                        JSONObject jsonObj = items.getJSONObject(i);
                        // Row fields go into DailyReportItem by position: servicetime into memberNo,
                        // num into memberLevel, amount into memberName.
                        info.setMemberNo(jsonObj.getString("servicetime"));
                        info.setMemberLevel(jsonObj.getString("num"));
                        info.setMemberName(jsonObj.getString("amount"));
                        dailyList.dailyList.add(info);
                    }
                    // With no items, the loading area is shown again with its progress bar hidden
                    // and a fixed message, so it serves as the empty state.
                    if (dailyList.dailyList == null || dailyList.dailyList.size() == 0) {
                        dailyList.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                        dailyList.findViewById(R.id.pbar).setVisibility(View.GONE);
                        dailyList.findViewById(R.id.tv_pb_msg).setVisibility(View.VISIBLE);
                        ((TextView) dailyList.findViewById(R.id.tv_pb_msg)).setText("日报内容由客户管理-车辆-服务记录中生成，数据修改请到客户管理中操作。");
                    }
                    ((TextView) dailyList.headerView.findViewById(R.id.tv_amounttotal)).setText("￥" + json.getString("amounttotal"));
                    ((TextView) dailyList.headerView.findViewById(R.id.tv_carnums)).setText((json.getString("carnums")) + "台");
                }
            }
        } catch (Exception e) {
            AppUtils.showLoadError(dailyList.context);
        }

        // This runs after the try, so the adapter is notified even when the list was only cleared.
        dailyList.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPreExecute() {
        dailyList.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
