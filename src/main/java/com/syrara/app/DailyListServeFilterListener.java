/*
 * Handles a pick in the serve popup. It shows the chosen label in tv_msg, calls resetFilters,
 * stores the picked key as serveFilter, reloads with DailyLoadTask and closes the popup.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syrara.app.model.NameValuePair;

class DailyListServeFilterListener implements AdapterView.OnItemClickListener {

    final Act_DailyList dailyList;

    DailyListServeFilterListener(Act_DailyList dailyList) {
        this.dailyList = dailyList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        NameValuePair nvp = (NameValuePair) parent.getItemAtPosition(pos);
        ((TextView) dailyList.findViewById(R.id.tv_msg)).setText("筛选条件:" + nvp.getValue());
        ((TextView) dailyList.findViewById(R.id.tv_msg)).setVisibility(View.VISIBLE);
        dailyList.resetFilters();
        dailyList.serveFilter = nvp.getKey();
        // DailyLoadTask reads the filter fields when it runs in the background, so the new key has
        // to be set before execute.
        new DailyLoadTask(dailyList).execute();
        dailyList.servePopup.dismiss();
    }
}
