/*
 * Loads one page of demands into the Act_DemandList's shared list. onPreExecute shows the full
 * loading view only for page 1. doInBackground asks ShopApi.getDemandList for pageIndex and
 * pageSize with a fixed first argument of "1". onPostExecute replaces the list when isRefreshing
 * is set and appends to it otherwise.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.api.ShopApi;

import java.util.List;

class DemandListLoadTask extends AsyncTask<String, Void, List> {

    final Act_DemandList demandList;

    DemandListLoadTask(Act_DemandList demandList) {
        this.demandList = demandList;
    }

    @Override
    protected List doInBackground(String... params) {
        return new ShopApi(demandList.context).getDemandList(
                "1", demandList.pageIndex, demandList.pageSize);
    }

    @Override
    protected void onPostExecute(List list) {
        demandList.findViewById(R.id.loading).setVisibility(View.GONE);
        if (demandList.isRefreshing) {
            demandList.demands.clear();
        }
        // A null or empty page adds nothing, but the adapter and the pull-load state are still
        // updated and isRefreshing is cleared.
        if (list != null && list.size() > 0) {
            demandList.demands.addAll(list);
        }
        demandList.adapter.notifyDataSetChanged();
        demandList.updatePullLoad();
        demandList.isRefreshing = false;
    }

    @Override
    protected void onPreExecute() {
        if (demandList.pageIndex == 1) {
            demandList.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        } else {
            demandList.findViewById(R.id.loading).setVisibility(View.GONE);
        }
    }
}
