/*
 * Full-screen popup that lists name/value pairs for one selection type and passes taps to the
 * caller's item-click listener. For type "city" it loads the list from the server through
 * LoadItemsTask. For any other type, populateList builds the list at once from JSON cached in the
 * "sys_version" preferences under "_init". A touch handled by the content view dismisses the
 * popup.
 */
package com.syrara.app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.syrara.app.util.AppUtils;
import com.syrara.app.R;
import com.syrara.app.adapter.CityItemAdapter;
import com.syrara.app.model.NameValuePair;
import com.syrara.app.view.ConvertNoscrollListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多功能复合选项框
 * 
 * 
 */
public class ListSelectPopup extends PopupWindow {
	/**
	 * Package-private so LoadItemsTask can set the adapter and reach the loading view.
	 */
	ConvertNoscrollListView listView;
	View contentView;
	Context context;
	private String type;
	private SharedPreferences prefs;
	private String cachedJson = "";
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * type selects the data source and is compared with equals, so it must not be null.
	 */
	public ListSelectPopup(final Context context, String type,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context);
		this.context = context;
		this.type = type;
		// The cache is read once here, so later changes to it are
		// not seen by this popup.
		prefs = this.context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
		// An empty string means there is no cache; populateList then returns without hiding the
		// loading view or setting an adapter.
		cachedJson = prefs.getString("_init", "");
		itemClickListener = onItemClickListener;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.pw_head_dialog, null);
		listView = (ConvertNoscrollListView) contentView
				.findViewById(R.id.mListview);
		listView.setOnItemClickListener(onItemClickListener);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new MenuKeyListener(this));
		setFocusable(true);
		// 0xb0000000 is black at alpha 0xb0 (176 of 255), a translucent dimming behind the list.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setOutsideTouchable(true);
		setContentView(contentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		this.contentView.setOnTouchListener(new DismissTouchListener(this));
		// The city list comes from the server on a background thread; every other type is read
		// from the cached JSON right away.
		if (type.equals("city")) {
			new LoadItemsTask(this).execute();
		} else {
			populateList();
		}
	}

	/**
	 * "user", "price" and "level" each read the items under their own key (shopcustomersource,
	 * shopcustomercarprice, shopserviceprice), using aid as key and title as value. "articlecat"
	 * uses catid and catname. Any other type is looked up inside search_type.
	 */
	private void populateList() {
		if (cachedJson.equals("")) {
			return;
		}
		// The loading view is hidden before parsing, so it also stays hidden after a parse
		// failure.
		contentView.findViewById(R.id.loading).setVisibility(View.GONE);
		List<NameValuePair> dataList;
		try {
			JSONObject jsonObject = new JSONObject(cachedJson);
			dataList = new ArrayList<NameValuePair>();
			if (type.equals("user")) {
				jsonObject = new JSONObject(
						jsonObject.getString("shopcustomersource"));
				JSONArray array = jsonObject.getJSONArray("items");
				NameValuePair pair;
				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					pair = new NameValuePair();
					pair.setKey(jsonObject.getString("aid"));
					pair.setValue(jsonObject.getString("title"));
					dataList.add(pair);
				}
			} else if (type.equals("price")) {
				jsonObject = new JSONObject(
						jsonObject.getString("shopcustomercarprice"));
				JSONArray array = jsonObject.getJSONArray("items");
				NameValuePair pair;
				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					pair = new NameValuePair();
					pair.setKey(jsonObject.getString("aid"));
					pair.setValue(jsonObject.getString("title"));
					dataList.add(pair);
				}
			} else if (type.equals("level")) {
				jsonObject = new JSONObject(
						jsonObject.getString("shopserviceprice"));
				JSONArray array = jsonObject.getJSONArray("items");
				NameValuePair pair;
				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					pair = new NameValuePair();
					pair.setKey(jsonObject.getString("aid"));
					pair.setValue(jsonObject.getString("title"));
					dataList.add(pair);
				}
			} else if (type.equals("articlecat")) {
				jsonObject = new JSONObject(jsonObject.getString("articlecat"));
				JSONArray array = jsonObject.getJSONArray("items");
				NameValuePair pair;
				for (int i = 0; i < array.length(); i++) {
					jsonObject = array.getJSONObject(i);
					pair = new NameValuePair();
					pair.setKey(jsonObject.getString("catid"));
					pair.setValue(jsonObject.getString("catname"));
					dataList.add(pair);
				}
			} else {
				jsonObject = new JSONObject(jsonObject
						.getString("search_type"));
				// Here the value is "k,v" parts joined by '|'; for example, "a,x|b,y" gives the
				// pairs (a,x) and (b,y). split takes a regex, so '|' is escaped. A part with no
				// comma throws, and the catch below drops the whole list and tells the user.
				String key = jsonObject.getString(type);
				String[] keyArray = key.split("\\|");
				NameValuePair pair;
				for (int i = 0; i < keyArray.length; i++) {
					String[] keyValue = keyArray[i].trim().split(",");
					pair = new NameValuePair();
					pair.setValue(keyValue[1]);
					pair.setKey(keyValue[0]);
					dataList.add(pair);
				}
			}
			CityItemAdapter adapter = new CityItemAdapter(this.context,
					dataList);
			// Any exception skips this line, so the list gets no adapter and stays empty, and the
			// user is told.
			listView.setAdapter(adapter);
		} catch (Exception e) {
			AppUtils.showLoadError(context);
		}
	}
}
