/*
 * Lets the user create or view a customer's car record: a car chosen in Act_Car_Select, a plate,
 * mileage, a purchase date and a price tier from the spinner. A CarInfo passed as "CARMODEL" opens
 * the screen read-only and filled with its values; without one the fields are editable. Car
 * details reach the screen through YycApplication.selectedCar, which onCreate clears and onResume
 * reads on every return. The price tiers come from the "shopcustomercarprice" entry of the cached
 * init JSON in the "sys_version" preferences, and submit hands plate and mileage to
 * CarEditSaveTask.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.dialog.DateTimePickerDialog;
import com.syrara.app.model.CarInfo;
import com.syrara.app.model.DictEntry;
import com.syrara.app.util.DateUtils;
import com.syrara.app.view.EditTextDel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_CarEdit extends BaseActivity implements View.OnClickListener {

	Context context;

	Spinner priceSpinner;

	ProgressDialog progressDialog;

	/**
	 * Non-null only when the caller passed a car; it selects read-only mode in onCreate and is the
	 * fallback source of car details in onResume.
	 */
	private CarInfo carModel = null;
	String minDate;
	String buyDate = "";
	String maxDate;
	DateTimePickerDialog dialogHelper = new DateTimePickerDialog();
	TextView dateText;
	/**
	 * Empty until onResume fills it from selectedCar or carModel; submit refuses to run while it
	 * is empty.
	 */
	String carId = "";
	private ImageView carImage;
	private EditTextDel plateEdit;
	private EditTextDel mileageEdit;
	/**
	 * One DictEntry per spinner row, filled in the same loop as priceNames, so a spinner position
	 * indexes both.
	 */
	List priceItems = new ArrayList();
	/**
	 * Filled from carModel in edit mode; otherwise priceId starts empty and customerId comes from
	 * the "_cusid" extra.
	 */
	String priceId = "";
	String customerId = "";
	String modelId = "";

	private AdapterView.OnItemSelectedListener priceSelectListener = new CarSpinnerSelectedListener(
			this);

	private void bindViews() {
		findViewById(R.id.ly_car).setOnClickListener(this);
		carImage = (ImageView) findViewById(R.id.img_car);
		plateEdit = (EditTextDel) findViewById(R.id.et_platenum);
		mileageEdit = (EditTextDel) findViewById(R.id.et_mileage);
		initDateField();
		loadPriceSpinner();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_caredit, null));
		setTitleText("车辆信息");
		context = this;

		carModel = (CarInfo) getIntent().getSerializableExtra("CARMODEL");
		customerId = getIntent().getStringExtra("_cusid");
		// Cleared on every create, so onResume falls back to carModel until YycApplication.selectedCar
		// is set again.
		YycApplication.selectedCar = null;

		// Must run before the edit-mode block below, which writes to plateEdit, mileageEdit,
		// dateText and priceSpinner.
		bindViews();
		// The label given here is replaced right after by setOkText, and onClick reads that label
		// back to tell edit mode apart.
		setOkButton(new CarEditSaveClickListener(this), "提交");
		if (carModel != null) {
			// edit mode
			setOkText("编辑");
			plateEdit.setText(carModel.getMarital());
			mileageEdit.setText(carModel.getHobby());
			// Overwrites today's date, which initDateField put into dateText moments earlier.
			dateText.setText(carModel.getDistrict());
			modelId = carModel.getBirthday();
			customerId = carModel.getMemo();
			priceId = carModel.getNationality();
			// An id that is not in the cached list gives index 0, so the first tier is shown.
			priceSpinner.setSelection(findPriceIndex("shopcustomercarprice",
					priceId));
			disableEdit();
		} else {
			setOkText("提交");
			enableEdit();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first resume too. A set selectedCar always wins over carModel and overrides the
		// spinner choice on every resume while it stays set.
		if (YycApplication.selectedCar != null) {
			carId = YycApplication.selectedCar.getIdNumber();
			TextView t = (TextView) findViewById(R.id.tv_car);
			t.setText(YycApplication.selectedCar.getAddress());
			t = (TextView) findViewById(R.id.tv_brandname);
			t.setText(YycApplication.selectedCar.getBrandName());
			loadImage(YycApplication.selectedCar.getImageUrl(), carImage);
			priceSpinner.setSelection(findPriceIndex("shopcustomercarprice",
					YycApplication.selectedCar.getPriceId()));
		} else {
			// Used only while selectedCar is null; this branch leaves the spinner where onCreate
			// put it.
			if (carModel != null) {
				carId = carModel.getIdNumber();
				TextView t = (TextView) findViewById(R.id.tv_car);
				t.setText(carModel.getAddress());
				t = (TextView) findViewById(R.id.tv_brandname);
				t.setText(carModel.getDepartment());
				loadImage(carModel.getEducation(), carImage);
			}
		}
	}

	/**
	 * The shown date starts as today (offset 0,0,0). minDate and maxDate use the "yyyy-MM-dd
	 * HH:mm" pattern.
	 */
	private void initDateField() {
		dateText = (TextView) findViewById(R.id.tv_car_date);

		minDate = "1990-01-01 00:00";
		maxDate = DateUtils.getDateOffsetWithFormat(0, 0, 0,
				"yyyy-MM-dd HH:mm");
		// submit rereads dateText into buyDate, so whatever the date click listener writes into
		// that view replaces this initial value.
		buyDate = DateUtils.getDateOffset(0, 0, 0);
		dateText.setText("" + buyDate);
		dateText.setOnClickListener(new CarDateClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_car:
			// Choosing another car is blocked while the button reads "编辑", which is the state set
			// when a CarInfo was passed in.
			if (!getOkText().equals("编辑")) {
				startActivity(new Intent(context, Act_Car_Select.class));
			}
			break;
		}

	}

	private void loadImage(String url, ImageView imageView) {

		// While loading, the default user image is shown, and on failure the launcher icon; both
		// caches are on, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_user_default)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	private String[] priceNames;

	private void loadPriceSpinner() {
		priceSpinner = (Spinner) findViewById(R.id.sp_price);
		priceSpinner.setOnItemSelectedListener(priceSelectListener);
		String items = context.getSharedPreferences("sys_version",
				Context.MODE_PRIVATE).getString("_init", "");
		String initItems;
		// When nothing is cached, the spinner keeps no adapter and priceNames stays null.
		boolean noItems = items.equals("");
		try {
			if (!noItems) {
				JSONObject itemObject = new JSONObject(items);// 获取返回结果对象，不重要
				// The entry's value is itself JSON text, so it is parsed a second time to reach
				// its "items" array.
				initItems = itemObject.getString("shopcustomercarprice");// 获取init信息，包含各种items
				JSONObject innerObject = new JSONObject(initItems);
				JSONArray shopArray = innerObject.getJSONArray("items");
				priceNames = new String[shopArray.length()];
				// Example: items [{aid:"a",title:"A"},{aid:"b",title:"B"}] give priceNames
				// ["A","B"] and two DictEntry objects at positions 0 and 1.
				for (int i = 0; i < shopArray.length(); i++) {
					JSONObject serviceJson = shopArray.getJSONObject(i);
					DictEntry serviceModel = new DictEntry();
					serviceModel.setDictCode(serviceJson.getString("aid"));
					serviceModel.setDictName(serviceJson.getString("title"));
					priceNames[i] = serviceJson.getString("title");
					priceItems.add(serviceModel);
				}

				ArrayAdapter adapter = new ArrayAdapter<String>(context,
						R.layout.sp_textview, priceNames);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				priceSpinner.setAdapter(adapter);

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Read-only state: the editors are disabled and their hints cleared, the three arrow images
	 * are hidden, and refreshClearIcon runs after the enabled flags have changed.
	 */
	final void disableEdit() {
		priceSpinner.setEnabled(false);
		plateEdit.setEnabled(false);
		plateEdit.setHint("");
		mileageEdit.setEnabled(false);
		mileageEdit.setHint("");
		findViewById(R.id.img_brand).setVisibility(View.GONE);
		findViewById(R.id.img_car_date).setVisibility(View.GONE);
		findViewById(R.id.img_sp_price).setVisibility(View.GONE);
		refreshEditors();
	}

	/**
	 * Reverse of disableEdit: it restores the hints and arrow images and moves each cursor past
	 * any text already filled in.
	 */
	final void enableEdit() {
		priceSpinner.setEnabled(true);
		plateEdit.setEnabled(true);
		Editable etext = plateEdit.getText();
		Selection.setSelection(etext, etext.length());
		mileageEdit.setEnabled(true);
		etext = mileageEdit.getText();
		Selection.setSelection(etext, etext.length());// 将光标移至文字末尾
		plateEdit.setHint("输入车牌");
		mileageEdit.setHint("行驶里程");
		findViewById(R.id.img_brand).setVisibility(View.VISIBLE);
		findViewById(R.id.img_car_date).setVisibility(View.VISIBLE);
		findViewById(R.id.img_sp_price).setVisibility(View.VISIBLE);
		refreshEditors();
	}

	private void refreshEditors() {
		plateEdit.refreshClearIcon();
		mileageEdit.refreshClearIcon();
	}

	/**
	 * Returns the position of the item whose "aid" equals id inside the types entry of the cached
	 * init JSON. This matches the spinner rows because loadPriceSpinner reads the same array in
	 * the same order. It returns 0 when nothing is cached, the id is absent, or parsing fails; a
	 * null id throws inside the try and also yields 0.
	 */
	private int findPriceIndex(String types, String id) {
		int index = 0;
		String items = context.getSharedPreferences("sys_version",
				Context.MODE_PRIVATE).getString("_init", "");
		boolean noItems = items.equals("");
		try {
			if (!noItems) {
				JSONObject itemObject = new JSONObject(items);// 获取返回结果对象，不重要
				JSONObject innerObject = new JSONObject(
						itemObject.getString(types));
				JSONArray shopArray = innerObject.getJSONArray("items");
				for (int i = 0; i < shopArray.length(); i++) {
					JSONObject casJson = shopArray.getJSONObject(i);
					if (id.equals(casJson.getString("aid"))) {
						index = i;
						break;
					}

				}
			}
		} catch (Exception e) {
		}
		return index;
	}

	/**
	 * Same as the login redirect in the reply screen: a long toast, then Act_Login with
	 * "_login_class" set to "1".
	 */
	final void showErrorAndLogin(String error) {
		Toast.makeText(context, "" + error, Toast.LENGTH_LONG).show();
		Intent intent = new Intent(context, Act_Login.class);
		startActivity(intent.putExtra("_login_class", "1"));
	}

	/**
	 * Only plate and mileage go to the task as execute arguments; buyDate is refreshed from the
	 * shown date, and the ids stay in this activity's fields.
	 */
	final void submit() {
		String platenum = plateEdit.getText().toString().trim();
		String mileage = mileageEdit.getText().toString().trim();
		buyDate = dateText.getText().toString();
		// No car has come from selectedCar or carModel yet, so a toast asks for one and no task
		// starts.
		if (TextUtils.isEmpty(carId)) {
			Toast.makeText(context, "请选择车辆!", Toast.LENGTH_LONG).show();
			return;
		}
		new CarEditSaveTask(this).execute(new String[]{platenum, mileage});
	}

}
