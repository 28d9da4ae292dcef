/*
 * Lets the user pick a month for one shop analysis type and ask for its report. The type and
 * screen title arrive as "_type" and "_name" extras. The month spinner reports changes to
 * MonthSpinnerListener and the query button goes to MonthDetailClickListener, both built with this
 * activity and able to reach its package-private fields, such as selectedMonth, shopType and
 * reportId.
 */
package com.syrara.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.syrara.app.app.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Act_MonthAnalysis extends BaseActivity {

	Context context;
	Spinner monthSpinner;
	ListView listView;
	String shopType = "";
	ArrayList reportRows = new ArrayList();
	List<String> months = new ArrayList<String>();
	String selectedMonth = "";
	Button queryButton;
	String reportId = "";

	private AdapterView.OnItemSelectedListener monthSelectedListener = new MonthSpinnerListener(
			this);

	/**
	 * Lists months newest first, from last month back until monthNumber reaches 201506.
	 * That month is included. If last month is already at or before it, only last month is listed.
	 */
	private void initMonthSpinner() {
		// 从上个月起列出至2015年6月的各月份
		SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
		// Calendar month arithmetic rolls over year boundaries, so stepping back from January
		// lands on December of the year before.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);// 上个月
		String monthText = monthFormat.format(c.getTime());
		SimpleDateFormat numberFormat = new SimpleDateFormat("yyyyMM");
		String monthNumber = numberFormat.format(c.getTime());
		months.add(monthText);
		// A yyyyMM value read as an integer orders by time because the year digits lead, so a
		// plain greater-than comparison finds the stop month.
		while (Integer.parseInt(monthNumber) > 201506) {
			c.add(Calendar.MONTH, -1);
			monthText = monthFormat.format(c.getTime());
			numberFormat = new SimpleDateFormat("yyyyMM");
			monthNumber = numberFormat.format(c.getTime());
			months.add(monthText);
		}
		monthSpinner = (Spinner) findViewById(R.id.sp_time);
		monthSpinner.setOnItemSelectedListener(monthSelectedListener);
		// The closed spinner uses the sp_textview layout and the open list uses the platform
		// dropdown layout.
		ArrayAdapter arr_adapter = new ArrayAdapter(context,
				R.layout.sp_textview, months);
		arr_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(arr_adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.act_monthanalysis, null);
		setBodyView(view);
		context = this;
		listView = (ListView) findViewById(R.id.mListview);
		queryButton = (Button) findViewById(R.id.btn_send);
		initMonthSpinner();
		// Missing extras leave shopType empty and keep the default title.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("_name") != null) {
				setTitleText(extras.getString("_name"));
			}
			if (extras.getString("_type") != null) {
				shopType = extras.getString("_type");
			}
		}
		// Attached last, after shopType has been read from the extras.
		queryButton.setOnClickListener(new MonthDetailClickListener(this));
	}

}
