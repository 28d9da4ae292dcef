/*
 * Fetches the child regions of activity.parentId in the background and either lists them or, when
 * none come back, ends the selection. The loading view is shown before the request and hidden when
 * the result arrives. The result then decides between filling the list and writing the chosen path
 * into Act_ShopInfo.
 */
package com.syrara.app;

import android.os.AsyncTask;
import android.view.View;

import com.syrara.app.adapter.CityItemAdapter;
import com.syrara.app.api.ShopApi;

import java.util.List;

class CitySelectTask extends AsyncTask {

  //城市选择
  CitySelectTask(Act_SelectCity activity) {
    this.activity = activity;
  }

  /**
   * @category 城市加载
   *
   * */
  protected List loadCities(String... params) {
    return new ShopApi(activity.context).getRegions(activity.parentId);
  }

  /**
   * @category 城市加载完成
   *
   * */
  protected void onCitiesLoaded(List list) {
      activity.findViewById(R.id.loading).setVisibility(View.GONE);
      // A null list and an empty list are treated alike: no deeper level exists, so the current
      // cityPath and parentId become the final choice.
      if (list != null && list.size() > 0) {
        activity.listView.setAdapter(new CityItemAdapter(activity.context, list));
      } else {
        Act_ShopInfo.city = activity.cityPath;
        Act_ShopInfo.district = activity.parentId;
        activity.finish();
      }
    }

    @Override
    protected Object doInBackground(Object... params) {
      return loadCities((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
      onCitiesLoaded((List) result);
    }

    @Override
    protected void onPreExecute() {
        activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    private final Act_SelectCity activity;
}
