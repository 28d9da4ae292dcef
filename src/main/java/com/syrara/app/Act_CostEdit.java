/*
 * Shows a monthly cost form with two sections, fixed costs and material costs, each a LinearLayout
 * of inflated title/value rows with a matching list of row views. The month spinner lists every
 * month from the current one back to 2014年01月 and preselects the month passed in as the _costtime
 * extra, and selection changes go to CostMonthSelectListener. Three builders redraw both sections:
 * loadSavedCosts shows saved items read-only, fillDefaultsAndSaved shows editable default rows
 * filled from saved items plus saved custom rows, and resetDefaultRows shows empty default rows.
 * save checks the rows, joins them into comma-separated name and value strings and starts
 * CostSubmitTask.
 */
package com.syrara.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.model.CostInfo;
import com.syrara.app.util.AppUtils;
import com.syrara.app.view.EditTextDel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class Act_CostEdit extends BaseActivity implements View.OnClickListener {

	Context context;

	/**
	 * Filled by initTimeSpinner with labels in the "yyyy年MM月" form, newest first.
	 */
	Spinner timeSpinner;

	List timeList = new ArrayList();

	/**
	 * getMonthText parses this with the "yyyy年MM月" pattern, so it must hold a spinner label to
	 * convert.
	 */
	String selectedMonth = "";

	ProgressDialog progressDialog;

	/**
	 * Comma-joined row titles and values built by save; entry n of the names belongs with entry n
	 * of the values.
	 */
	StringBuffer fixedNames;
	StringBuffer fixedValues;

	StringBuffer materialNames;
	StringBuffer materialValues;


	private LinearLayout fixedLayout;
	private LinearLayout materialLayout;

	private String costTime = "";

	/**
	 * Every row added to fixedLayout is also added here, and removeFixedRow drops it from both, so
	 * index i matches the i-th row on screen.
	 */
	private ArrayList fixedViews = new ArrayList();
	private ArrayList materialViews = new ArrayList();

	/**
	 * Saved CostInfo items used to fill the rows; findCostValue looks names up here.
	 */
	List fixedCostItems = new ArrayList();
	List materialCostItems = new ArrayList();

	/**
	 * Default row titles; the first fixedNameList.size() rows are default rows and any later row
	 * counts as custom.
	 */
	private List fixedNameList = null;
	private List materialNameList = null;
	
	/**
	 * Set by the collect methods when a custom row has only one of title and value; save resets it
	 * first.
	 */
	private boolean incomplete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = this.getLayoutInflater();
		this.setBodyView(inflater.inflate(R.layout.act_costedit, null));
		this.setTitleText("成本管理");
		context = this;
		this.setOkButton(new CostSaveClickListener(this), "保存");
		Bundle bundle = this.getIntent().getExtras();
		// costTime stays empty unless a non-empty extra is passed, and then the spinner falls back
		// to index 0, the current month.
		if (bundle != null && !bundle.getString("_costtime").equals("")) {
			costTime = bundle.getString("_costtime");
		}
		// initViews must run first, because the spinner's selection listener can rebuild the row
		// layouts.
		initViews();
		// 初始化下拉框
		initTimeSpinner();
	}
	
	/**
	 * Created with the field initializers, before onCreate, and registered on the spinner in
	 * initTimeSpinner.
	 */
	private AdapterView.OnItemSelectedListener timeSelectListener = new CostMonthSelectListener(
		this);

	/**
	 * Rebuilds both sections from the saved items only, with no default rows, title and value both
	 * disabled and the clear icon hidden.
	 */
	final void loadSavedCosts() {

		try {
			// Old rows are cleared from the layout and the list together so the two stay aligned.
			fixedLayout.removeAllViews();
			fixedViews.clear();

			materialLayout.removeAllViews();
			materialViews.clear();

			// Any exception below ends the rebuild, keeping the rows added before it.
			for (int i = 0; i < fixedCostItems.size(); i++) {
				LayoutInflater layoutInflater = LayoutInflater
					.from(getBaseContext());
				View view = layoutInflater.inflate(R.layout.cost_fixed_item,
					null);
				view.findViewById(R.id.btn_fixed_removeview).setVisibility(
					View.GONE);
				EditText itemText = (EditText) view.findViewById(R.id.et_title);
				itemText.setText(((CostInfo) (fixedCostItems.get(i)))
					.getName());
				itemText.setEnabled(false);
				EditTextDel valueText = (EditTextDel) view
					.findViewById(R.id.et_value);
				valueText.setText(((CostInfo) (fixedCostItems.get(i)))
					.getValue());
				valueText.setEnabled(false);
				valueText.hideClearIcon();

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					AppUtils.dpToPx(context, 51.0F));
				fixedLayout.addView(view, layoutParams);
				fixedViews.add(view);
			}
			for (int i = 0; i < materialCostItems.size(); i++) {
				LayoutInflater layoutInflater = LayoutInflater
					.from(getBaseContext());
				View view = layoutInflater.inflate(R.layout.cost_material_item,
					null);
				view.findViewById(R.id.btn_material_removeview).setVisibility(
					View.GONE);
				EditText itemText = (EditText) view.findViewById(R.id.et_title);
				itemText.setText(((CostInfo) (materialCostItems.get(i)))
					.getName());
				itemText.setEnabled(false);

				EditTextDel valueText = (EditTextDel) view
					.findViewById(R.id.et_value);
				valueText.setText(((CostInfo) (materialCostItems.get(i)))
					.getValue());
				valueText.setEnabled(false);
				valueText.hideClearIcon();

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					AppUtils.dpToPx(context, 51.0F));
				materialLayout.addView(view, layoutParams);
				materialViews.add(view);

			}
		} catch (Exception e) {

		}
	}

	private void initViews() {
		fixedLayout = (LinearLayout) findViewById(R.id.ly_fixed);
		findViewById(R.id.tv_add_fixed).setOnClickListener(this);

		materialLayout = (LinearLayout) findViewById(R.id.ly_material);
		findViewById(R.id.tv_add_material).setOnClickListener(this);

		// Fixed labels for the default rows; three fixed and one material.
		fixedNameList = Arrays.asList("房租", "人工", "杂费");
		materialNameList = Arrays.asList("洗洁剂");
	}

	/**
	 * In edit mode the add buttons show and the summary and price blocks hide; outside edit mode
	 * the reverse.
	 */
	void setEditMode(boolean editMode) {
		if (editMode) {
			findViewById(R.id.tv_add_fixed).setVisibility(View.VISIBLE);
			findViewById(R.id.view_fixed).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_add_material).setVisibility(View.VISIBLE);
			findViewById(R.id.view_material).setVisibility(View.VISIBLE);
			findViewById(R.id.ly_sum).setVisibility(View.GONE);
			findViewById(R.id.ly_price_fixed).setVisibility(View.GONE);
			findViewById(R.id.ly_price_material).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_add_fixed).setVisibility(View.GONE);
			findViewById(R.id.view_fixed).setVisibility(View.GONE);
			findViewById(R.id.tv_add_material).setVisibility(View.GONE);
			findViewById(R.id.view_material).setVisibility(View.GONE);
			findViewById(R.id.ly_sum).setVisibility(View.VISIBLE);
			findViewById(R.id.ly_price_fixed).setVisibility(View.VISIBLE);
			findViewById(R.id.ly_price_material).setVisibility(View.VISIBLE);
			
		}

	}

	/**
	 * Builds editable rows: first each default title with its saved value, then each saved item
	 * whose name is not a default. For example, saved fixed items 房租=1000 and 水电=200 give rows 房租
	 * (1000), 人工 (empty), 杂费 (empty), 水电 (200).
	 */
	final void fillDefaultsAndSaved() {

		fixedLayout.removeAllViews();
		fixedViews.clear();

		materialLayout.removeAllViews();
		materialViews.clear();
		
		setOkText("保存");
		// Shows the add buttons and hides the summary blocks.
		setEditMode(true);

		for (int i = 0; i < fixedNameList.size(); i++) {
			LayoutInflater layoutInflater = LayoutInflater
				.from(getBaseContext());
			View view = layoutInflater
				.inflate(R.layout.cost_fixed_item, null);
			view.findViewById(R.id.btn_fixed_removeview).setVisibility(
				View.GONE);

			EditText itemText = (EditText) view.findViewById(R.id.et_title);
			itemText.setText((String) fixedNameList.get(i));
			itemText.setEnabled(false);

			// A default row's value stays editable while its title is locked.
			EditText valueText = (EditText) view.findViewById(R.id.et_value);
			valueText.setText(findCostValue("f",
				(String) fixedNameList.get(i)));

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppUtils
					.dpToPx(context, 51.0F));
			fixedLayout.addView(view, layoutParams2);
			fixedViews.add(view);
		}
		for (int i = 0; i < fixedCostItems.size(); i++) {
			CostInfo costItem = (CostInfo) fixedCostItems.get(i);
			// Saved items named like a default row already show in that row, so only the others
			// get their own row.
			if (!fixedNameList.contains(costItem.getName())) {

				LayoutInflater layoutInflater = LayoutInflater
					.from(getBaseContext());
				View view = layoutInflater
					.inflate(R.layout.cost_fixed_item, null);
				view.findViewById(R.id.btn_fixed_removeview).setVisibility(
					View.GONE);
				// Like an added row, a saved one can be removed when its button shows.
				view.findViewById(R.id.btn_fixed_removeview).setTag(view);
				view.findViewById(R.id.btn_fixed_removeview).setOnClickListener(this);

				EditText itemText = (EditText) view.findViewById(R.id.et_title);
				// Custom titles are left enabled so they can be edited.
				itemText.setText(costItem.getName());

				EditText valueText = (EditText) view
					.findViewById(R.id.et_value);
				valueText.setText(costItem.getValue());

				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(
						context, 51.0F));
				fixedLayout.addView(view, layoutParams2);
				fixedViews.add(view);
			}
		}

		for (int i = 0; i < materialNameList.size(); i++) {
			LayoutInflater layoutInflater = LayoutInflater
				.from(getBaseContext());
			View view = layoutInflater.inflate(R.layout.cost_material_item,
				null);
			view.findViewById(R.id.btn_material_removeview).setVisibility(
				View.GONE);

			EditText itemText = (EditText) view.findViewById(R.id.et_title);
			itemText.setText((String) materialNameList.get(i));
			itemText.setEnabled(false);

			EditText valueText = (EditText) view.findViewById(R.id.et_value);
			valueText.setText(findCostValue("m",
				(String) materialNameList.get(i)));

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppUtils
					.dpToPx(context, 51.0F));
			materialLayout.addView(view, layoutParams2);
			materialViews.add(view);
		}

		for (int i = 0; i < materialCostItems.size(); i++) {
			CostInfo costItem = (CostInfo) materialCostItems
				.get(i);
			if (!materialNameList.contains(costItem.getName())) {

				LayoutInflater layoutInflater = LayoutInflater
					.from(getBaseContext());
				View view = layoutInflater.inflate(R.layout.cost_material_item,
					null);
				view.findViewById(R.id.btn_material_removeview)
					.setVisibility(View.GONE);
				view.findViewById(R.id.btn_material_removeview).setTag(view);
				view.findViewById(R.id.btn_material_removeview).setOnClickListener(this);

				EditText itemText = (EditText) view.findViewById(R.id.et_title);
				itemText.setText(costItem.getName());

				EditText valueText = (EditText) view
					.findViewById(R.id.et_value);
				valueText.setText(costItem.getValue());

				LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, AppUtils
						.dpToPx(context, 51.0F));
				materialLayout.addView(view, layoutParams2);
				materialViews.add(view);
			}
		}

	}

	/**
	 * Shows the default rows with no values and nothing saved, ready for new input.
	 */
	final void resetDefaultRows() {
		fixedLayout.removeAllViews();
		fixedViews.clear();

		materialLayout.removeAllViews();
		materialViews.clear();

		for (int i = 0; i < fixedNameList.size(); i++) {
			
			LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());
			View view = layoutInflater.inflate(R.layout.cost_fixed_item, null);
			view.findViewById(R.id.btn_fixed_removeview).setVisibility(View.GONE);
			
			EditText itemText = (EditText) view.findViewById(R.id.et_title);
			itemText.setText((String) fixedNameList.get(i));
			itemText.setEnabled(false);

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppUtils
					.dpToPx(context, 51.0F));
			fixedLayout.addView(view, layoutParams2);
			fixedViews.add(view);
		}

		for (int i = 0; i < materialNameList.size(); i++) {
			LayoutInflater layoutInflater = LayoutInflater
				.from(getBaseContext());
			View view = layoutInflater.inflate(R.layout.cost_material_item,
				null);
			view.findViewById(R.id.btn_material_removeview).setVisibility(
				View.GONE);

			EditText itemText = (EditText) view.findViewById(R.id.et_title);
			itemText.setText((String) materialNameList.get(i));
			itemText.setEnabled(false);

			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppUtils
					.dpToPx(context, 51.0F));
			materialLayout.addView(view, layoutParams2);
			materialViews.add(view);
		}
	}

	/**
	 * Returns the value of the first item with this name, looking in the fixed items when costType
	 * is "f" and in the material items for any other type; returns "" when nothing matches, which
	 * leaves the value field empty.
	 */
	private String findCostValue(String costType, String name) {
		if (costType.equals("f")) {
			for (int i = 0; i < fixedCostItems.size(); i++) {
				if (name.equals(((CostInfo) fixedCostItems.get(i))
					.getName())) {
					return ((CostInfo) fixedCostItems.get(i)).getValue();
				}
			}
		} else {
			for (int i = 0; i < materialCostItems.size(); i++) {
				if (name.equals(((CostInfo) materialCostItems.get(i))
					.getName())) {
					return ((CostInfo) materialCostItems.get(i)).getValue();
				}
			}
		}

		return "";
	}

	@Override
	public void onClick(View view) {

		// Remove buttons carry their row view as tag, so the row removed is the one the button
		// sits in.
		switch (view.getId()) {
		case R.id.tv_add_fixed:
			addFixedRow();
			break;
		case R.id.tv_add_material:
			addMaterialRow();
			break;

		case R.id.btn_fixed_removeview:
			removeFixedRow((View) view.getTag());
			break;

		case R.id.btn_material_removeview:
			removeMaterialRow((View) view.getTag());
			break;
		}
	}

	/**
	 * Appends an empty, fully editable custom row at the end of the fixed section.
	 */
	private void addFixedRow() {
		LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());
		View view = layoutInflater.inflate(R.layout.cost_fixed_item, null);
		ImageButton btnRemoveView = (ImageButton) view
			.findViewById(R.id.btn_fixed_removeview);
		btnRemoveView.setTag(view);
		btnRemoveView.setOnClickListener(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context,
				51.0F));
		fixedLayout.addView(view, layoutParams);
		fixedViews.add(view);

		// Shows the remove button only on this new last row.
		updateFixedRemoveButtons();
	}

	private void removeFixedRow(View view) {
		fixedLayout.removeView(view);
		// Removing from the list as well keeps later indexes in line with the rows on screen.
		fixedViews.remove(view);
		updateFixedRemoveButtons();
	}

	// Only the last custom row shows its remove button.
	private void updateFixedRemoveButtons() {
		// Nothing changes when only default rows remain. For example, with 3 default and 2 custom
		// rows, only row 5 shows the button; after removing it, row 4 shows it.
		if (fixedViews.size() > fixedNameList.size()) {
			for (int i = 0; i < fixedViews.size(); i++) {
				View view = (View) fixedViews.get(i);
				view.findViewById(R.id.btn_fixed_removeview).setVisibility(
					View.GONE);
			}

			((View) fixedViews.get(fixedViews.size() - 1)).findViewById(
				R.id.btn_fixed_removeview)
				.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Same as addFixedRow for the material section.
	 */
	private void addMaterialRow() {
		LayoutInflater layoutInflater = LayoutInflater.from(getBaseContext());
		View view = layoutInflater.inflate(R.layout.cost_material_item, null);
		ImageButton btnRemoveView = (ImageButton) view
			.findViewById(R.id.btn_material_removeview);
		btnRemoveView.setTag(view);
		btnRemoveView.setOnClickListener(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context,
				51.0F));
		materialLayout.addView(view, layoutParams);
		materialViews.add(view);

		updateMaterialRemoveButtons();
	}

	private void removeMaterialRow(View view) {
		materialLayout.removeView(view);
		materialViews.remove(view);
		updateMaterialRemoveButtons();
	}

	private void updateMaterialRemoveButtons() {
		// Same rule as updateFixedRemoveButtons, compared with the material default count.
		if (materialViews.size() > materialNameList.size()) {
			for (int i = 0; i < materialViews.size(); i++) {
				View view = (View) materialViews.get(i);
				view.findViewById(R.id.btn_material_removeview).setVisibility(
					View.GONE);
			}

			((View) materialViews.get(materialViews.size() - 1)).findViewById(
				R.id.btn_material_removeview).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The buffers and the flag are rebuilt each time so a second save does not append to the
	 * first.
	 */
	final void save() {
		fixedNames = new StringBuffer();
		fixedValues = new StringBuffer();

		materialNames = new StringBuffer();
		materialValues = new StringBuffer();

		incomplete = false;
		
		collectFixedValues();
		// The material rows are collected even when the fixed rows already set incomplete.
		collectMaterialValues();

		
		// The empty check comes first, so when no values were collected this message shows even if
		// a custom row was half filled.
		if (TextUtils.isEmpty(fixedValues.toString())
			&& TextUtils.isEmpty(materialValues.toString())) {
			Toast.makeText(context, "请输入费用！", Toast.LENGTH_LONG).show();
			return;
		}
		if(incomplete)
		{
			Toast.makeText(context, "自定义信息填写不完整！", Toast.LENGTH_LONG).show();
			return;
		}
		// Runs only when at least one value was collected and no custom row is half filled.
		new CostSubmitTask(this).execute();
	}

	private void collectFixedValues() {

		// Rows whose title and value are both filled are appended; a default row with an empty
		// value is skipped.
		if (fixedViews.size() > 0) {
			int valueNo = 0;
			for (int i = 0; i < fixedViews.size(); i++) {

				EditText itemText = (EditText) ((View) fixedViews.get(i)).findViewById(R.id.et_title);

				EditTextDel valueText = (EditTextDel) ((View) fixedViews.get(i))
					.findViewById(R.id.et_value);

				String title = itemText.getText().toString().trim();

				String value = valueText.getText().toString().trim();

				// Custom rows need both a title and a value
				if(i>=fixedNameList.size())
				{
					if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(value)) {
						incomplete = true;
						// Returning stops the scan, so the buffers hold only the rows before this
						// one.
						return;
					}
					if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(value)) {
						incomplete = true;
						return;
					}
				}
				
				if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(value)) {
					// valueNo counts the appended pairs, so commas go only between entries. For
					// example, 房租=1000, 人工 empty and 杂费=50 give names "房租,杂费" and values
					// "1000,50".
					if (valueNo > 0) {
						fixedNames.append(",");
						fixedValues.append(",");
					}
					fixedNames.append(title);
					fixedValues.append(value);
					valueNo++;
					
				}


			}
		}

	}

	/**
	 * Same rules as collectFixedValues for the material rows and their buffers.
	 */
	private void collectMaterialValues() {
		if (materialViews.size() > 0) {
			int valueNo = 0;
			for (int i = 0; i < materialViews.size(); i++) {

				EditText itemText = (EditText) ((View) materialViews.get(i)).findViewById(R.id.et_title);

				EditTextDel valueText = (EditTextDel) ((View) materialViews.get(i))
					.findViewById(R.id.et_value);

				String title = itemText.getText().toString().trim();

				String value = valueText.getText().toString().trim();
				
				// Rows past the material defaults are custom and need both fields.
				if(i>=materialNameList.size())
				{
					if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(value)) {
						incomplete = true;
						return;
					}
					if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(value)) {
						incomplete = true;
						return;
					}
				}
				
				// Values are taken as typed text; no number check happens here.
				if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(value)) {
				
					if (valueNo > 0) {
						materialNames.append(",");
						materialValues.append(",");
					}
					materialNames.append(title);
					materialValues.append(value);
					valueNo++;
				}
			}
		}
	}

	// Lists the months from now back to January 2014
	@SuppressLint("SimpleDateFormat")
	private void initTimeSpinner() {
		// Display labels use this pattern, and the yyyyMM form gives an integer to compare with
		// 201401.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMM");
		Calendar calendar = Calendar.getInstance();

		String monthText = sdf.format(calendar.getTime());
		String monthNumber = sdf2.format(calendar.getTime());

		timeList.add(monthText);

		// Stops after adding 2014年01月. For example, starting at 201403 adds 2014年03月, then
		// 2014年02月 and 2014年01月; a current month of 201401 or earlier adds only that month.
		while (Integer.parseInt(monthNumber) > 201401) {
			calendar.add(Calendar.MONTH, -1);
			monthText = sdf.format(calendar.getTime());
			monthNumber = sdf2.format(calendar.getTime());
			timeList.add(monthText);
		}

		timeSpinner = (Spinner) findViewById(R.id.sp_time);
		// The listener is set before the adapter and selection, so the selection made below
		// reaches it.
		timeSpinner.setOnItemSelectedListener(timeSelectListener);

		ArrayAdapter adapter = new ArrayAdapter(context, R.layout.sp_textview,
			timeList);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		timeSpinner.setAdapter(adapter);

		// Preselects the month passed in as costTime, or the current month.
		timeSpinner.setSelection(findSelectedTimeIndex());
	}

	/**
	 * Converts the selected label to "yyyy-MM", for example "2014年03月" to "2014-03". If parsing
	 * fails, the calendar keeps the current time and the current month is returned.
	 */
	final String getMonthText() {
		String monthText = "";
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime((new SimpleDateFormat("yyyy年MM月"))
				.parse(selectedMonth));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		monthText = (new SimpleDateFormat("yyyy-MM")).format(calendar.getTime());

		return monthText;
	}

	// Position of the passed-in month, or 0 when none matches
	private int findSelectedTimeIndex() {
		// costTime must be in the same "yyyy年MM月" form as the labels to match.
		if (!TextUtils.isEmpty(costTime)) {
			for (int i = 0; i < timeList.size(); i++) {
				if (((String) timeList.get(i)).equals(costTime)) {
					return i;
				}
			}
		}

		return 0;
	}

	/**
	 * The "" + message makes a null message show as "null". Opens the login screen with
	 * _login_class set to "1".
	 */
	void showMessageAndLogin(String message) {
		Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
		startActivity(new Intent(context, Act_Login.class).putExtra(
			"_login_class", "1"));
	}
}
