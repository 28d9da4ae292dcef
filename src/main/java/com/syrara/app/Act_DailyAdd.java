/*
 * A form screen for entering a daily report, or for viewing an existing one when the starting
 * intent carries a "_cid" extra. The three spinners are filled from a JSON config cached in the
 * sys_version preferences under "_init". findOptionIndex maps a stored code back to a spinner
 * position by walking that same config. In view mode a DailyDetailTask is started and the inputs
 * are disabled, while enableInputs and disableInputs switch the form between its two states. The
 * chosen car arrives through the static YycApplication.selectedCar, which onCreate clears and
 * onResume copies into carId; submitForm validates the fields before handing them to
 * DailySaveTask.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.dialog.DateTimePickerDialog;
import com.syrara.app.model.DictEntry;
import com.syrara.app.util.DateUtils;
import com.syrara.app.view.EditTextDel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Act_DailyAdd extends BaseActivity {
	Context context;
	EditTextDel priceEdit, typeNoteEdit, phoneEdit,
			chatEdit, noteEdit, nameEdit;
	ProgressDialog progressDialog;

	private SharedPreferences loginPrefs;
	private TextView dateView;
	private String[] typeNames, sourceNames, priceNames;
	/**
	 * These lists run parallel to typeNames, sourceNames and priceNames: index i of a list holds
	 * the code and name shown at spinner position i.
	 */
	List<DictEntry> typeItems = new ArrayList<DictEntry>();
	List<DictEntry> sourceItems = new ArrayList<DictEntry>();
	List<DictEntry> priceItems = new ArrayList<DictEntry>();
	Spinner typeSpinner, sourceSpinner, priceSpinner;
	/**
	 * All four start empty; carId stays empty until a car is selected, which submitForm checks.
	 */
	String carId = "", typeId = "", sourceId = "", priceId = "";
	String date = "", customerId = "";

	private DateTimePickerDialog datePicker = new DateTimePickerDialog();

	final void redirectToLogin(String msg) {
		// Shows the message as a toast, then opens the login screen with the "_login_class" extra;
		// concatenation turns a null msg into "null".
		Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
		startActivity(new Intent(context, Act_Login.class).putExtra(
				"_login_class", "1"));
	}
	/**
	 * These listeners are built as field initializers with this, so they exist before initSpinners
	 * attaches them.
	 */
	private AdapterView.OnItemSelectedListener typeSelectListener = new DailyTypeSelectedListener(
			this);
	private AdapterView.OnItemSelectedListener sourceSelectListener = new DailySourceSelectedListener(
			this);
	private AdapterView.OnItemSelectedListener priceSelectListener = new DailyPriceSelectedListener(
			this);

	/**
	 * search position by optionCode
	 */
	//寻找
	int findOptionIndex(String spType, String code) {
		// Defaults to 0, so an unknown code, an empty config or any parse error selects the first
		// spinner position.
		int itemNum = 0;
		SharedPreferences settings = context.getSharedPreferences(
				"sys_version", Context.MODE_PRIVATE);
		String configJson = settings.getString("_init", "");
		if (configJson.equals("")) {
			// do nothing
		} else {
			try {
				JSONObject jsonResponse = new JSONObject(configJson);
				// For search_type, the entry under key "4" is a pipe-separated list of "code,name"
				// pairs, split the same way initSpinners splits it, so the index equals the
				// spinner position. Example: "1,A|2,B" with code "2" returns 1.
				if (spType.equals("search_type")) {
					JSONObject response = new JSONObject(
							jsonResponse.getString("search_type"));
					String itemText = response.getString("4");
					String[] items = itemText.split("\\|");
					for (int l = 0; l < items.length; l++) {
						String[] content = items[l].trim().split(",");
						if (code.equals(content[0])) {
							itemNum = l;
							break;
						}

					}
					return itemNum;

				} else {
					// Any other spType names a config object whose items array is searched by its
					// aid field, in the same order initSpinners used to fill the source and price
					// spinners.
					JSONObject response = new JSONObject(
							jsonResponse.getString(spType));
					JSONArray items = response.getJSONArray("items");
					sourceNames = new String[items.length()];
					for (int j = 0; j < items.length(); j++) {
						JSONObject item = items.getJSONObject(j);
						if (code.equals(item.getString("aid"))) {
							itemNum = j;
							break;
						}
					}
					return itemNum;
				}

			} catch (Exception e) {

			}

		}
		return itemNum;
	}
	private void showSelectedCar() {
		// carId is set only once selectedCar is non-null, so submitForm rejects the form until a car
		// has been chosen.
		if (YycApplication.selectedCar != null) {
			carId = YycApplication.selectedCar.getIdNumber();
			((TextView) findViewById(R.id.tv_car)).setText(YycApplication.selectedCar.getBrandName()+ YycApplication.selectedCar.getAddress());
		}
	}


	final void submitForm() {
		// All six values are trimmed, so input made only of whitespace counts as empty.
		String typeNote = typeNoteEdit.getText().toString().trim();
		String price = priceEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String chat = chatEdit.getText().toString().trim();
		String note = noteEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();

		// The checks run in the order name, phone, car, price, and the first failure shows a toast
		// and saves nothing. Type note, chat and note may stay empty.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(context, "车主姓名不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "联系电话不能为空!", Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtils.isEmpty(carId)) {
			Toast.makeText(context, "请选择车辆!", Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtils.isEmpty(price)) {
			Toast.makeText(context, "服务价格不能为空!", Toast.LENGTH_LONG).show();
			return;
		}

		// save in the background
		DailySaveTask task = new DailySaveTask(this);
		// DailySaveTask receives the values as a positional array, so this order (type note,
		// price, phone, chat, note, name) must match how it reads them.
		task.execute(new String[] { typeNote, price, phone, chat, note, name });
	}

	private void initViews() {

		typeNoteEdit = (EditTextDel) findViewById(R.id.ed_typenote);
		priceEdit = (EditTextDel) findViewById(R.id.et_price);
		phoneEdit = (EditTextDel) findViewById(R.id.et_customertel);
		chatEdit = (EditTextDel) findViewById(R.id.et_customerchat);
		noteEdit = (EditTextDel) findViewById(R.id.et_note);
		nameEdit = (EditTextDel) findViewById(R.id.et_customername);

		loginPrefs = context.getSharedPreferences("login_user",
				Context.MODE_PRIVATE);

		dateView = (TextView) findViewById(R.id.tv_date);
		// The date view starts with DateUtils.getDateOffset called with all offsets zero.
		date = DateUtils.getDateOffset(0, 0, 0);
		dateView.setText(date);
		// Neither the car view nor the date view is touched by disableInputs, so both stay
		// clickable in view mode.
		findViewById(R.id.tv_car).setOnClickListener(
				new CarSelectClickListener(this));
		dateView.setOnClickListener(new EditModeClickListener(this));

		// The spinners are set up last, after the text fields and the date view are bound.
		initSpinners();
	}

	final void refreshClearIcons() {
		priceEdit.refreshClearIcon();
		typeNoteEdit.refreshClearIcon();
		phoneEdit.refreshClearIcon();
		chatEdit.refreshClearIcon();
		noteEdit.refreshClearIcon();
		nameEdit.refreshClearIcon();
	}

	final void disableInputs() {
		// This disables the three spinners and the six text fields together; enableInputs reverses
		// exactly this set.
		sourceSpinner.setEnabled(false);
		typeSpinner.setEnabled(false);
		priceSpinner.setEnabled(false);
		priceEdit.setEnabled(false);
		typeNoteEdit.setEnabled(false);
		phoneEdit.setEnabled(false);
		chatEdit.setEnabled(false);
		noteEdit.setEnabled(false);
		nameEdit.setEnabled(false);
	}

	final void enableInputs() {
		sourceSpinner.setEnabled(true);
		typeSpinner.setEnabled(true);
		priceSpinner.setEnabled(true);
		priceEdit.setEnabled(true);
		// After each text field is re-enabled, its cursor is moved to the end of its current text.
		Editable etText = priceEdit.getText();
		Selection.setSelection(etText, etText.length());
		typeNoteEdit.setEnabled(true);
		Editable etText1 = typeNoteEdit.getText();
		Selection.setSelection(etText1, etText1.length());
		phoneEdit.setEnabled(true);
		Editable etText2 = phoneEdit.getText();
		Selection.setSelection(etText2, etText2.length());
		chatEdit.setEnabled(true);
		Editable etText3 = chatEdit.getText();
		Selection.setSelection(etText3, etText3.length());
		noteEdit.setEnabled(true);
		Editable etText4 = noteEdit.getText();
		Selection.setSelection(etText4, etText4.length());
		nameEdit.setEnabled(true);
		Editable etText6 = nameEdit.getText();
		Selection.setSelection(etText6, etText6.length());
	}

	/**
	 * initialize all spinner elements
	 */
	//初始化下拉框
	private void initSpinners() {

		typeSpinner = (Spinner) findViewById(R.id.sp_type);
		typeSpinner.setOnItemSelectedListener(typeSelectListener);
		sourceSpinner = (Spinner) findViewById(R.id.sp_user);
		sourceSpinner.setOnItemSelectedListener(sourceSelectListener);
		priceSpinner = (Spinner) findViewById(R.id.sp_price);
		priceSpinner.setOnItemSelectedListener(priceSelectListener);

		SharedPreferences settings = context.getSharedPreferences(
				"sys_version", Context.MODE_PRIVATE);
		String configJson = settings.getString("_init", "");
		// With no cached config nothing is parsed and no spinner gets an adapter.
		if (!configJson.equals("")) {
			try {

				JSONObject jsonResponse = new JSONObject(configJson);

				// 增加处理 客户类型
				JSONObject resp1 = new JSONObject(
						jsonResponse.getString("search_type"));
				// Each pipe-separated item is "code,name"; an item without a comma makes
				// content[1] throw, which ends all parsing through the catch below.
				String text1 = resp1.getString("4");
				String[] items1 = text1.split("\\|");
				typeNames = new String[items1.length];
				for (int l = 0; l < items1.length; l++) {
					String[] content = items1[l].trim().split(",");
					DictEntry item = new DictEntry();
					item.setDictCode(content[0]);
					item.setDictName(content[1]);
					typeNames[l] = content[1];
					typeItems.add(item);
				}

				// 分析获取客户来源
				JSONObject response = new JSONObject(
						jsonResponse.getString("shopcustomersource"));
				// Customer sources here, like price ranges below, come from an items array where
				// aid becomes the code and title the displayed name.
				JSONArray items = response.getJSONArray("items");
				sourceNames = new String[items.length()];
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					DictEntry sourceModel = new DictEntry();
					sourceModel.setDictCode(item.getString("aid"));
					sourceModel.setDictName(item.getString("title"));
					sourceNames[i] = item.getString("title");
					sourceItems.add(sourceModel);
				}

				// 分析获取价格段
				JSONObject resp2 = new JSONObject(
						jsonResponse.getString("shopcustomercarprice"));
				JSONArray items2 = resp2.getJSONArray("items");
				priceNames = new String[items2.length()];
				for (int k = 0; k < items2.length(); k++) {
					JSONObject item2 = items2.getJSONObject(k);
					DictEntry priceModel = new DictEntry();
					priceModel.setDictCode(item2.getString("aid"));
					priceModel.setDictName(item2.getString("title"));
					priceNames[k] = item2.getString("title");
					priceItems.add(priceModel);
				}

				// Adapters are attached only after all three sections parse, so an exception in
				// any section leaves every spinner without an adapter, while the lists filled so
				// far keep their entries.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						context, R.layout.sp_textview, typeNames);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				typeSpinner.setAdapter(adapter);
				ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
						context, R.layout.sp_textview, sourceNames);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sourceSpinner.setAdapter(adapter1);
				ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
						context, R.layout.sp_textview, priceNames);
				// Specify the layout to use when the list of choices appears
				adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// Apply the adapter to the spinner
				priceSpinner.setAdapter(adapter2);

			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_dailyadd, null));
		context = this;
		// Cleared so that a car chosen on an earlier visit isn't picked up by showSelectedCar in
		// onResume.
		YycApplication.selectedCar = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A "_cid" extra switches the screen to view mode and starts loading the stored
			// report.
			if (extras.getString("_cid") != null) {
				customerId = extras.getString("_cid");
				// load the report in the background
				DailyDetailTask task = new DailyDetailTask(this);
				task.execute();
			}
		}

		if (!TextUtils.isEmpty(customerId)) {// edit mode
			setTitleText("日报详细");
		} else {
			setTitleText("添加日报");
		}

		// The button is registered with one label, then relabeled below once the mode is known.
		setOkButton(new DailySaveClickListener(this), "提交");

		initViews();
		// View mode starts read-only, while a new report starts with its inputs enabled.
		if (!TextUtils.isEmpty(customerId)) {// edit mode
			setOkText("编辑");
			disableInputs();
		} else {
			setOkText("提交");
			enableInputs();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// loginResult is a one-shot flag. A value of 1 submits the form, and 2 closes the screen.
		// It is reset to 0 below so it acts only once.
		if (YycApplication.loginResult == 1) {

			submitForm();

		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		// Runs on every resume, so a selectedCar set while this screen was paused is shown and copied
		// into carId.
		showSelectedCar();
		// This reset runs after showSelectedCar, including when finish was just called.
		YycApplication.loginResult = 0;
	}
}
