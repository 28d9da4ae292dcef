package com.syrara.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.syrara.app.model.CarInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.ItemComparator;
import com.syrara.app.util.PinyinUtils;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.view.AZListView;
import com.syrara.app.view.ConvertNoscrollGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Brand picker: a pinyin-sorted list, a hot-brands grid as the list header and a letter index bar.
 * Data comes from the cached "_json_car" JSON or from a fetch.
 */
public class Act_Car_Select extends BaseActivity implements OnClickListener {
	Context context;
	List brands = new ArrayList();
	List hotBrands = new ArrayList();

	Handler handler;
	Handler cacheHandler = new CarSelectHandler(Act_Car_Select.this);

	TextView overlayText;
	ListView brandListView;
	BrandListAdapter brandAdapter;
	CarSelectHideRunnable overlayHider;
	SharedPreferences prefs;

	private View headerView;
	private AZListView letterBar;

	ConvertNoscrollGridView hotBrandGrid;
	private ItemComparator pinyinComparator;

	/**
	 * 为ListView填充数据
	 */

	private List buildBrandList(List data) {
		// Copies each record and sets its postcode field to a sort letter. The letter is the first
		// pinyin initial of the address (the brand name), upper-cased, for example "b..." gives
		// "B". Anything outside A-Z gives "#".
		List list = new ArrayList();
		for (int i = 0; i < data.size(); i++) {
			CarInfo brandModel = new CarInfo();
			brandModel.setAddress(((CarInfo) data.get(i)).getAddress());
			brandModel.setIdNumber(((CarInfo) data.get(i)).getIdNumber());
			brandModel.setGender(((CarInfo) data.get(i)).getGender());
			brandModel
					.setOccupation(((CarInfo) data.get(i)).getOccupation());
			brandModel.setAge(((CarInfo) data.get(i)).getAge());

			// 汉字转换成拼音
			String pinyin = PinyinUtils.toPinyinInitials(((CarInfo) data
					.get(i)).getAddress());
			// An empty pinyin string throws here. Inside parseBrandJson that exception lands in the
			// catch, leaving brands unconverted and unsorted.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				brandModel.setPostcode(sortString.toUpperCase());
			} else {
				brandModel.setPostcode("#");
			}

			list.add(brandModel);
		}
		return list;
	}

	@SuppressLint("InflateParams") private void initViews() {
		pinyinComparator = new ItemComparator();
		headerView = LayoutInflater.from(this).inflate(R.layout.city_head, null);
		
		TextView titleForHotListview = (TextView) headerView.findViewById(R.id.tv_title_msg);
		titleForHotListview.setText("热门车型");
		
		brandListView = (ListView) findViewById(R.id.city_list);
		brandListView.addHeaderView(headerView);
		brandListView.setOnItemClickListener(new CarSelectItemClickListener(Act_Car_Select.this));

		hotBrandGrid = (ConvertNoscrollGridView) headerView.findViewById(R.id.gv_hot_city);
		hotBrandGrid.setOnItemClickListener(new CarItemClickListener(Act_Car_Select.this));
		initLetterBar();

		// 有缓存数据时直接读取，否则从网络获取
		if (!"".equals(prefs.getString("_json_car", ""))) {
			cacheHandler.sendEmptyMessage(1);
		} else {
			new FetchCarListTask(Act_Car_Select.this).execute(new String[0]);
		}
	}

	/**
	 * Data is used only if "version" equals the stored data version for "2". On a mismatch or a
	 * parse error, fetchIfStale decides whether a new fetch starts; a parse error leaves brands and
	 * hotBrands empty.
	 */
	void parseBrandJson(String sJson, boolean fetchIfStale) {
		try {
			
			JSONObject mJSONObject = new JSONObject(sJson);
			String _ver = mJSONObject.getString("version");
			if (_ver.equals(AppUtils.getDataVersion(context, "2"))) {
				// Filled as new lists off the main thread, so the lists that shown adapters hold
				// are not changed under them.
				brands = new ArrayList();
				hotBrands = new ArrayList();
				JSONArray array = mJSONObject.getJSONArray("items");
				for (int i = 0; i < array.length(); i++) {
					JSONObject itemObj = array.getJSONObject(i);
					CarInfo brandModel = new CarInfo();
					brandModel.setIdNumber(itemObj.getString("brandid"));
					brandModel.setAddress(itemObj.getString("brandname"));
					brandModel.setGender(itemObj.getString("logo"));
					brandModel.setAge(itemObj.getInt("count"));
					// "items" is read only when count is above 0. Zero-count brands keep
					// occupation unset.
					if (brandModel.getAge() > 0) {
						brandModel.setOccupation(itemObj.getString("items"));
						Log.d("ISTAG", itemObj.getString("items"));
					}
					brands.add(brandModel);
				}
				JSONArray hotArray = mJSONObject.getJSONArray("hotitems");
				for (int i = 0; i < hotArray.length(); i++) {
					JSONObject itemObj = hotArray.getJSONObject(i);
					CarInfo hotBrandModel = new CarInfo();
					hotBrandModel.setIdNumber(itemObj.getString("brandid"));
					hotBrandModel.setAddress(itemObj.getString("brandname"));
					hotBrandModel.setGender(itemObj.getString("logo"));
					hotBrandModel.setAge(itemObj.getInt("count"));
					if (hotBrandModel.getAge() > 0) {
						hotBrandModel.setOccupation(itemObj.getString("items"));
					}
					hotBrands.add(hotBrandModel);
				}

				brands = buildBrandList(brands);

				// 根据a-z进行排序源数据
				Collections.sort(brands, pinyinComparator);
			} else {
				if (fetchIfStale) {
					new FetchCarListTask(Act_Car_Select.this).execute(new String[0]);
				}
			}
		} catch (Exception e) {
			// A list that failed to parse is dropped; a cached one is fetched again, as an
			// outdated one is.
			brands = new ArrayList();
			hotBrands = new ArrayList();
			if (fetchIfStale) {
				new FetchCarListTask(Act_Car_Select.this).execute(new String[0]);
			}
			return;
		}
	}

	/**
	 * 初始化右侧字母搜索bar
	 */
	private void initLetterBar() {
		handler = new Handler();
		overlayHider = new CarSelectHideRunnable(this);
		letterBar = (AZListView) this.findViewById(R.id.cityLetterListView);
		letterBar.setOnTouchingLetterChangedListener(new LetterIndexListener(this));
		overlayText = (TextView) findViewById(R.id.overlay);
	}

	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_car_select, null));
		AppUtils.collectDeviceInfo(Act_Car_Select.this);
		AppUtils.addClosableActivity(this);
		setTitleText("选择车辆"); // 设置标题栏

		context = Act_Car_Select.this;
		prefs = context.getSharedPreferences("sys_version", BaseActivity.MODE_PRIVATE);
		// prefs must be set before initViews, which reads "_json_car" from it.
		initViews();
	}

}
