package com.syrara.app;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.syrara.app.adapter.CityAdapter;

import java.util.List;

class LoadCarSelectTask extends AsyncTask {
    final Act_Car_Select activity;

    LoadCarSelectTask(Act_Car_Select activity) {
        super();
        this.activity = activity;
    }

    /**
     * Parses cached JSON off the main thread; "2" passes false to parseCityJson, any other code
     * true. With nothing cached an empty string is parsed.
     */
    private List loadCars(String[] strings) {
        if (strings[0].equals("2")) {
            this.activity.parseCityJson(this.activity.prefs.getString("_json_car", ""), false);
        } else {
            this.activity.parseCityJson(this.activity.prefs.getString("_json_car", ""), true);
        }
        Log.d("TEST", strings[0]);
        // The result is always null; showCars reads activity.cities and hotCities filled by the
        // parse.
        return null;
    }

    private void showCars(List list) {
        this.activity.findViewById(R.id.loading).setVisibility(View.GONE);
        // A fresh adapter is built on every run.
        this.activity.hotCityAdapter = new CarListAdapter(this.activity, this.activity.context, this.activity.cities);
        this.activity.cityListView.setAdapter(this.activity.hotCityAdapter);
        this.activity.hotCityGrid.setAdapter(new CityAdapter(this.activity.context, this.activity.hotCities));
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
