/*
 * Form for publishing a demand: type choices come from the cached "_init" JSON in sys_version
 * prefs, car choices from "_carlist" in login_user prefs, the date from a dialog, and the city
 * from the located city or one picked on another screen. Spinner and click listeners are separate
 * objects that receive this activity. submitDemand checks the name and the car, then hands seven
 * values to DemandSubmitTask. onResume retries the submit after a login, rebuilds the car list and
 * applies any picked city.
 */
package com.syrara.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.model.CarInfo;
import com.syrara.app.model.DictEntry;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.DateUtils;
import com.syrara.app.view.EditTextDel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_DemandAdd extends BaseActivity {
	Context context;
	ProgressDialog progressDialog;
	Spinner typeSpinner;
	private String[] typeNames;
	Spinner carSpinner;
	private String[] carNames;
	private View dateView;
	AlertDialog dateDialog;
	EditText dateEdit;
	private EditTextDel nameEdit;
	private EditTextDel priceEdit;
	private EditTextDel descriptionEdit;
	private EditText phoneEdit;
	private TextView cityView;
	private SharedPreferences prefs;
	/**
	 * Each list is filled in the same order as its name array, so spinner position i matches index
	 * i in typeList or carList.
	 */
	List typeList = new ArrayList();
	List carList = new ArrayList();
	String pickedDate = "";
	/**
	 * submitDemand refuses to send while selectedCarId is empty.
	 */
	String selectedCarId = "";
    String selectedTypeId="";
    private String cityId="";

	private AdapterView.OnItemSelectedListener carSelectListener = new DemandAddCarSpinnerListener(this);
	private AdapterView.OnItemSelectedListener typeSelectListener = new DemandAddTypeSpinnerListener(this);

    /**
     * A picked city replaces the located one only when both its id and name are non-empty, and
     * applying it sets locationEnabled to false. It runs on every resume, after the car list is
     * rebuilt.
     */
    private void applyPickedCity() {
        String pickedCityId = YycApplication.cityId;
        String pickedCityName = YycApplication.cityName;
        if (!pickedCityId.equals("") && !pickedCityName.equals("")) {
            cityId = pickedCityId;
            cityView.setText(pickedCityName);
            YycApplication.locationEnabled = false;
        }
    }

    final void submitDemand() {
        String title = nameEdit.getText().toString().trim();
        String price = priceEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String demandDate = dateEdit.getText().toString().trim();
        String content = descriptionEdit.getText().toString().trim();
        // demandType is "1" when a price was entered and "2" otherwise: a price of "500" gives
        // "1", a blank price gives "2".
        String demandType = "2";
        if (!TextUtils.isEmpty(price)) {
            demandType = "1";
        }
        // Only the first failing check is shown, name before car; date, price, phone and
        // description may be empty.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(context, "名称不能为空!", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(selectedCarId)) {
            Toast.makeText(context, "请选择车辆!", Toast.LENGTH_LONG).show();
        } else {
            // The task gets the values as one array in the order date, type, price, city id,
            // title, phone, description; change this order only together with DemandSubmitTask.
            new DemandSubmitTask(this).execute(new String[]{demandDate, demandType, price, cityId, title, phone, content});
        }
    }

	final void redirectToLogin(String msg) {
		Toast.makeText(this.context, msg + "", Toast.LENGTH_LONG).show();
		startActivity(new Intent(this.context, Act_Login.class).putExtra(
				"_login_class", "1"));
	}

	private void initViews() {
		// The same login_user prefs supply the phone below and the car list in initCarSpinner.
		this.prefs = this.context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
		// 类型
		this.typeSpinner = ((Spinner) findViewById(R.id.sp_type));
		this.typeSpinner.setOnItemSelectedListener(this.typeSelectListener);
		// 日期
		this.dateEdit = ((EditText) findViewById(R.id.et_date));
		// Defaults to the (0, 0, 1) offset from today; with focus turned off the field never opens
		// the keyboard, and a tap goes to the date listener instead.
		this.dateEdit.setText(DateUtils.getDateOffset(0, 0, 1));
		this.dateEdit.setCursorVisible(false);
		this.dateEdit.setFocusable(false);
		this.dateEdit.setFocusableInTouchMode(false);
		this.dateEdit.setOnClickListener(new DemandAddDateClickListener(this));
		// 车辆
		this.carSpinner = ((Spinner) findViewById(R.id.sp_car));
		this.carSpinner.setOnItemSelectedListener(this.carSelectListener);
		// 没有车辆
		findViewById(R.id.tv_car).setOnClickListener(new DemandAddNoopListener(this));
		this.nameEdit = ((EditTextDel) findViewById(R.id.et_name));
		this.priceEdit = ((EditTextDel) findViewById(R.id.et_price));
		this.phoneEdit = ((EditText) findViewById(R.id.et_phone));
		this.cityView = ((TextView) findViewById(R.id.et_city));
		this.descriptionEdit = ((EditTextDel) findViewById(R.id.et_description));
		this.cityView.setOnClickListener(new DemandAddCityClickListener(this));
		this.phoneEdit.setText(this.prefs.getString("_usertel", ""));
        // The located city and region id are the starting values; applyPickedCity in onResume can
        // replace both.
        cityView.setText(YycApplication.locatedCity);
        this.cityId = AppUtils.getRegionId(this.context);
		// Types are loaded once here, unlike cars, which initCarSpinner reloads on each resume.
		initTypeSpinner();
	}

	/**
	 * Reads search_type, itself a JSON string, and then its key "4", a list of code,name pairs
	 * split by |: "a,X|b,Y" gives the names X and Y and entries with the codes a and b. An empty
	 * cache does nothing; any parse error is swallowed, and an entry without a comma ends the loop
	 * before the adapter is set.
	 */
	private void initTypeSpinner() {
		String jsonData = this.context.getSharedPreferences("sys_version", Context.MODE_PRIVATE)
				.getString("_init", "");
		boolean isEmpty = jsonData.equals("");
		try {
			if (!isEmpty) {
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONObject json2Object = new JSONObject(
						jsonObject.getString("search_type"));
				String[] arrayOfString = json2Object.getString("4").split("\\|");
				this.typeNames = new String[arrayOfString.length];
				for (int i = 0;; i++) {
					// The loop exits here after the last entry, and only then does the spinner get
					// its adapter.
					if (i >= arrayOfString.length) {
						ArrayAdapter adapter = new ArrayAdapter(this.context,
								R.layout.sp_textview, this.typeNames);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						this.typeSpinner.setAdapter(adapter);
						break;
					}
					String[] arrayString = arrayOfString[i].trim().split(",");
					DictEntry dictEntry = new DictEntry();
					dictEntry.setDictCode(arrayString[0]);
					dictEntry.setDictName(arrayString[1]);
					this.typeNames[i] = arrayString[1];
					this.typeList.add(dictEntry);
				}
			}
		} catch (Exception ex) {
		}
	}

	private void initCarSpinner() {
		// Each item supplies brandname, cid, uid, brandid and mbrandname, and the spinner shows
		// brandname. With no cached list nothing here changes; with an empty items array the
		// spinner is hidden and the tv_car text is shown.
		String jsonData = prefs.getString("_carlist", "");
		boolean isEmpty = jsonData.equals("");
		try {
			if (!isEmpty) {
				JSONObject jsonObject = new JSONObject(jsonData);
				JSONArray arrayArray = jsonObject.getJSONArray("items");
				this.carNames = new String[arrayArray.length()];
				// Rebuilt on every resume, so carList stays matched with carNames.
				this.carList.clear();
				for (int i = 0;; i++) {
					if (i >= arrayArray.length()) {
						if (carNames.length <= 0) {
							findViewById(R.id.sp_car).setVisibility(View.GONE);
							findViewById(R.id.tv_car).setVisibility(
									View.VISIBLE);
						} else {
							findViewById(R.id.sp_car)
									.setVisibility(View.VISIBLE);
							findViewById(R.id.tv_car).setVisibility(View.GONE);
						}
						ArrayAdapter adapter = new ArrayAdapter(this.context,
								R.layout.sp_textview, this.carNames);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						this.carSpinner.setAdapter(adapter);
						break;
					} else {
						JSONObject carObject = arrayArray.getJSONObject(i);
						CarInfo carInfo = new CarInfo();
						carInfo.setGender(carObject.getString("brandname"));
						carInfo.setBirthday2(carObject.getString("cid"));
						carInfo.setPhone(carObject.getString("uid"));
						carInfo.setIdNumber(carObject.getString("brandid"));
						carInfo.setCompany(carObject.getString("mbrandname"));
						this.carNames[i] = carObject.getString("brandname");
						this.carList.add(carInfo);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Each call inflates a fresh view and dialog with the picker set to today; pickedDate is reset
	 * to today's date, so confirming without a change leaves today in it. Touching outside the
	 * dialog does not close it.
	 */
	final void showDatePicker() {
		this.dateView = getLayoutInflater().inflate(R.layout.userdate, null);
		DatePicker datePcPicker = (DatePicker) this.dateView
				.findViewById(R.id.datePicker);
		Calendar calendar = Calendar.getInstance();
		datePcPicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				new DemandAddDateChangedListener(this));
		this.pickedDate = DateUtils.getDateOffset(0, 0, 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(this.dateView);
		builder.setTitle("请选择");
		this.dateDialog = builder.create();
		this.dateDialog.setButton("确定", new DemandAddDateConfirmListener(this));
		this.dateDialog.show();
		this.dateDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_demandadd, null));
		setTitleText("需求");
		this.context = this;
		// The publish button goes through a login-check listener rather than calling submitDemand
		// directly.
		setOkButton(new DemandAddLoginCheckListener(this), "发布");
		initViews();
	}

	protected void onResume() {
		super.onResume();
		// After a login started from this screen, loginResult 1 resends the form as it stands and
		// 2 closes the screen; either way the flag goes back to 0.
		if (YycApplication.loginResult == 1) {
			submitDemand();
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;
		// Cars are parsed again from prefs on every resume, so a list saved while this screen was
		// hidden shows up.
		initCarSpinner();
        applyPickedCity();
	}
}
