/*
 * Builds a grid of shop analysis types from the JSON saved under "_init" in the "sys_version"
 * preferences, and opens the monthly analysis screen for the one tapped. Each item carries an id,
 * a title and an icon; the id and title are passed on as the "_type" and "_name" extras.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.adapter.MonthAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.GridItem;
import com.syrara.app.view.ConvertNoscrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_Month extends BaseActivity implements AdapterView.OnItemClickListener {

	private Context context;
	private ConvertNoscrollGridView gridView;
	private int screenWidth;

	private List shopTypes = new ArrayList();

	private void loadShopTypes() {
		gridView = (ConvertNoscrollGridView) findViewById(R.id.mGridView);
		gridView.setOnItemClickListener(this);
		SharedPreferences vPrefs = context.getSharedPreferences(
				"sys_version", Context.MODE_PRIVATE);
		// Empty when nothing is saved, which leaves the grid empty.
		String sysInfo = vPrefs.getString("_init", "");
		if (!sysInfo.equals("")) {
			try {
				JSONObject jsonObject = new JSONObject(sysInfo);
				// getString returns the text of the value, which is then parsed again as an object
				// holding the "items" array.
				String str = jsonObject.getString("shopdailytype");
				JSONObject obs = new JSONObject(str);
				JSONArray items = obs.getJSONArray("items");
				// A parse error in any item ends the loop with no message; items already added
				// stay in the grid.
				for (int l = 0; l < items.length(); l++) {
					JSONObject myjsonObject = items.getJSONObject(l);
					GridItem info = new GridItem();
					info.setAid(myjsonObject.getString("aid"));
					info.setTitle(myjsonObject.getString("title"));
					info.setIcon(myjsonObject.getString("icon"));
					shopTypes.add(info);
				}

			} catch (Exception e) {
			}
		}
		// The adapter is set even when there are no items, and it receives the screen width read
		// in onCreate.
		gridView.setAdapter(new MonthAdapter(context, shopTypes, screenWidth));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.act_month, null);
		setBodyView(view);
		context = this;
		setTitleText("店铺分析");
		// Read before loadShopTypes, which passes it to the adapter.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		loadShopTypes();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GridItem info = (GridItem) parent.getItemAtPosition(position);
		Intent it = new Intent();
		it.setClass(context, Act_MonthAnalysis.class);
		it.putExtra("_type", info.getAid());
		it.putExtra("_name", info.getTitle());
		startActivity(it);
	}

}
