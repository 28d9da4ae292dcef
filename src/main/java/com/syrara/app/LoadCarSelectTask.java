package com.syrara.app;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.syrara.app.adapter.HotBrandAdapter;

import java.util.List;

class LoadCarSelectTask extends AsyncTask {
    final Act_Car_Select activity;

    LoadCarSelectTask(Act_Car_Select activity) {
        super();
        this.activity = activity;
    }

    /**
     * Parses cached JSON off the main thread; "2" passes false to parseBrandJson, any other code
     * true. With nothing cached an empty string is parsed.
     */
    private List loadCars(String[] strings) {
        if (strings[0].equals("2")) {
            this.activity.parseBrandJson(this.activity.prefs.getString("_json_car", ""), false);
        } else {
            this.activity.parseBrandJson(this.activity.prefs.getString("_json_car", ""), true);
        }
        Log.d("TEST", strings[0]);
        // The result is always null; showCars reads activity.brands and hotBrands filled by the
        // parse.
        return null;
    }

    private void showCars(List list) {
        this.activity.findViewById(R.id.loading).setVisibility(View.GONE);
        // A fresh adapter is built on every run.
        this.activity.brandAdapter = new BrandListAdapter(this.activity, this.activity.context, this.activity.brands);
        this.activity.brandListView.setAdapter(this.activity.brandAdapter);
        this.activity.hotBrandGrid.setAdapter(new HotBrandAdapter(this.activity.context, this.activity.hotBrands));
    }

    protected Object doInBackground(Object[] strings) {
        return this.loadCars(((String[]) strings));
    }

    protected void onPostExecute(Object object) {
        this.showCars(((List) object));
    }

    protected void onPreExecute() {
        this.activity.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }
}
