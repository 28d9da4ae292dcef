/*
 * Changes the account phone number through an SMS-style code. The send-code button checks that the
 * number is present and valid before running ChangePhoneCodeTask. Confirm also requires a
 * six-character code and runs ChangePhoneSubmitTask with the number and code. mHandler and
 * countdownRunnable are created with the activity and are left for the task classes to use.
 */
package com.syrara.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.PhoneNumberValidator;
import com.syrara.app.view.EditTextDel;

public class Act_ChangePhone extends BaseActivity implements OnClickListener {

	Context context;
	ProgressDialog progressDialog;

	private EditTextDel phoneEdit, codeEdit;
	String phone = "";
	String sessionId = "";

	Button sendCodeButton;

	/**
	 * Created during construction on the main thread, so it posts to the main looper.
	 */
	Handler mHandler = new Handler();

	Runnable countdownRunnable = new ChangePhoneCountdownRunnable(Act_ChangePhone.this);

	private void initViews() {

		findViewById(R.id.btn_confirm).setOnClickListener(this);

		sendCodeButton = (Button) findViewById(R.id.btn_check);
		sendCodeButton.setOnClickListener(this);

		phoneEdit = (EditTextDel) findViewById(R.id.et_id);
		codeEdit = (EditTextDel) findViewById(R.id.et_check);
	}

	@Override
	public void onClick(View v) {

		// Read once for both buttons, with surrounding spaces trimmed.
		String phoneNumber = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_check:
			// Hidden before any message appears, so the keyboard does not cover the toast.
			AppUtils.hideKeyboard((Activity) context);
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(context, "手机号码不能为空！!", Toast.LENGTH_LONG).show();
			} else if (!PhoneNumberValidator.isPhoneNumber(phoneNumber)) {
				Toast.makeText(context, "手机号码验证不通过", Toast.LENGTH_LONG).show();
			} else {
				new ChangePhoneCodeTask(Act_ChangePhone.this).execute(phoneNumber);
			}
			break;
		case R.id.btn_confirm:
			String checkCode = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(context, "手机号码不能为空!", Toast.LENGTH_LONG).show();
			} else if (!PhoneNumberValidator.isPhoneNumber(phoneNumber)) {
				Toast.makeText(context, "手机号码验证有误！", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(checkCode)) {
				Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_LONG).show();
			} else if (checkCode.length() != 6) {
				Toast.makeText(context, "验证码验证有误!", Toast.LENGTH_LONG).show();
			} else {
				new ChangePhoneSubmitTask(Act_ChangePhone.this).execute(phoneNumber, checkCode);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBodyView(getLayoutInflater().inflate(R.layout.act_changephone, null));

		setTitleText("修改手机");
		context = Act_ChangePhone.this;

		initViews();

	}

}
