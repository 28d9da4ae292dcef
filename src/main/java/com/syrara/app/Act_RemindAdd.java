/*
 * Reminder form for a customer passed in the "CUSTOMER" extra. It fills in a date and a
 * description, lets the user edit the date by tapping it, and submits through
 * RemindSaveClickListener. A new-car customer gets the registration date and mileage, shown
 * read-only, with the button relabelled. Other customers start with tomorrow's date and an
 * editable description.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.dialog.DateTimePickerDialog;
import com.syrara.app.model.CustomerInfo;
import com.syrara.app.util.DateUtils;
import com.syrara.app.view.EditTextDel;

public class Act_RemindAdd extends BaseActivity {
	Context context;
	ProgressDialog progressDialog;
	EditTextDel descriptionEdit;
	private TextView dateText;
	CustomerInfo customer;
	int maxLength = 70;
	String dateValue = "";
	private DateTimePickerDialog remindHelper = new DateTimePickerDialog();

	private void initViews() {
		descriptionEdit = ((EditTextDel) findViewById(R.id.et_description));
		descriptionEdit.addTextChangedListener(new RemindTextWatcher(this));
		dateText = (TextView) findViewById(R.id.tv_date);
		// customer must already be set; onCreate reads it from the intent before calling
		// initViews.
		if (customer.isNewCar()) {
			dateValue = customer.getRegisterDate();
			descriptionEdit.setText(customer.getMileage());
		} else {
			// One day after today.
			dateValue = DateUtils.getDateAfterDays(1);
		}
		dateText.setText(dateValue);
		dateText.setOnClickListener(new RemindEditClickListener(this));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_remindadd, null));
		context = this;
		setTitleText("设置提醒");
		Intent intent = getIntent();
		customer = (CustomerInfo) intent.getSerializableExtra("CUSTOMER");
		initViews();
		// The label given here is replaced just below in both branches.
		setOkButton(new RemindSaveClickListener(this), "提交");
		if (customer.isNewCar()) {
			this.setOkText("编辑");
			descriptionEdit.setEnabled(false);
		} else {
			this.setOkText("提交");
			descriptionEdit.setEnabled(true);
		}
	}

}
