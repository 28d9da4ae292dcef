/*
 * Shows the series of one brand as an always-expanded list, built from the serialized CarInfo
 * extra "CAR". loadBrands parses the getOccupation JSON array into group records and, through
 * parseSeries, one child list per group, appended to brandSeries in the same order. Group i's
 * children are therefore brandSeries entry i. Both lists go to MenuExpandableAdapter, and child
 * and group clicks go to the Version listener classes.
 */
package com.syrara.app;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.syrara.app.adapter.MenuExpandableAdapter;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.CarInfo;
import com.syrara.app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_Car_Select_Version extends BaseActivity {

	private MenuExpandableAdapter adapter; 
	private Context context;
	List brands = new ArrayList();
	List brandSeries = new ArrayList();
	CarInfo carModel;

	private ExpandableListView expandList;

	/**
	 * loadBrands needs carModel, so onCreate reads the extra before calling this.
	 */
	private void initViews() {
		expandList = (ExpandableListView) findViewById(R.id.elistview);
		loadBrands();
		expandList.setOnChildClickListener(new VersionChildClickListener(
				Act_Car_Select_Version.this));
		expandList.setOnGroupClickListener(new VersionGroupClickListener(
				Act_Car_Select_Version.this));
	}

	/**
	 * Always appends exactly one list, empty when count is 0 or less, so brandSeries stays
	 * index-aligned with brands. If parsing fails partway, it keeps the entries read before the
	 * error.
	 */
	private void parseSeries(String items, int count) {

		List series = new ArrayList();
		
		if (count > 0) {
			try {
				// Wrapping a bare array lets it be read as the "items" key, and org.json accepts
				// the single quotes.
				String jsonContent = "{'items': " + items + "}";
				JSONObject mJSONObject = new JSONObject(jsonContent);
				JSONArray itemArray = mJSONObject.getJSONArray("items");
				for (int j = 0; j < itemArray.length(); j++) {
					JSONObject itemObj = itemArray.getJSONObject(j);
					CarInfo seriesModel = new CarInfo();
					seriesModel.setIdNumber(itemObj.getString("brandid"));
					seriesModel.setAddress(itemObj.getString("brandname"));
					seriesModel.setPriceId(itemObj.getString("levelid"));
					series.add(seriesModel);
				}
			} catch (Exception ex) {
			}
		}
		brandSeries.add(series);
	}

	private void loadBrands() {
		try {
			// Clearing first keeps a repeat call from appending duplicate groups.
			brands.clear();
			brandSeries.clear();
			// A null carModel throws here and lands in the catch, leaving both lists empty. The
			// adapter is still built below.
			String jsonContent = "{'items': " + carModel.getOccupation() + "}";
			JSONObject mJSONObject = new JSONObject(jsonContent);
			JSONArray array = mJSONObject.getJSONArray("items");
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemObj = array.getJSONObject(i);
				CarInfo brandModel = new CarInfo();
				brandModel.setIdNumber(itemObj.getString("brandid"));
				brandModel.setAddress(itemObj.getString("brandname"));
				brandModel.setAge(itemObj.getInt("count"));
				brandModel.setPriceId(itemObj.getString("levelid"));
				// "items" is read only when count is above 0, so a zero-count series may leave it out.
				parseSeries(itemObj.optString("items"), brandModel.getAge());
				// An exception before parseSeries skips both adds, and parseSeries catches its own
				// errors, so brands and brandSeries keep the same length.
				brands.add(brandModel);
			}
		} catch (Exception ex) {
		}

		adapter = new MenuExpandableAdapter(context, brands, brandSeries, expandList);
		expandList.setAdapter(adapter);
		// Lets focusable views inside rows take focus before the list itself.
		expandList.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);

		// Expands every group so all series show without tapping.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandList.expandGroup(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_car_select_version, null));
		setTitleText("选择车辆"); // 设置标题栏
		AppUtils.collectDeviceInfo(Act_Car_Select_Version.this);
		AppUtils.addClosableActivity(this);
		context = Act_Car_Select_Version.this;
		carModel = (CarInfo) getIntent().getSerializableExtra("CAR");
		
		initViews();
	}

}
