/*
 * Password-reset screen. One button requests an SMS code for the entered phone number through
 * SendResetCodeTask. The other checks the phone number, code and new password and submits them
 * through ResetPasswordTask. Both branches read the trimmed phone number first and stop at the
 * first rule that fails, so each tap shows at most one toast.
 */
package com.syrara.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.PhoneNumberValidator;
import com.syrara.app.view.EditTextDel;

/**
 * 找回密码页面
 */
public class Act_RePwd extends BaseActivity implements View.OnClickListener {
	private EditTextDel phoneEdit;
	private EditTextDel pwdEdit;
	private EditTextDel codeEdit;
	Context context;
	ProgressDialog progressDialog;
	Button checkButton;
	String smsId = "";
	Handler handler = new Handler();
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, which
	 * is the main thread.
	 */
	Runnable countdownRunnable = new PasswordCountdownRunnable(this);

	private void initViews() {
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		// The code button is kept in a field, unlike the confirm button, so it stays reachable
		// after setup.
		checkButton = (Button) findViewById(R.id.btn_check);
		checkButton.setOnClickListener(this);
		phoneEdit = (EditTextDel) findViewById(R.id.et_id);
		pwdEdit = (EditTextDel) findViewById(R.id.et_pwd);
		codeEdit = (EditTextDel) findViewById(R.id.et_check);
	}

	public void onClick(View v) {
		String phoneValue = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_check:
			// The cast holds because onCreate sets context to this activity.
			AppUtils.hideKeyboard(((Activity) context));
			if (TextUtils.isEmpty(phoneValue)) {
				Toast.makeText(context, "手机号码不能为空！!", Toast.LENGTH_LONG).show();
			} else if (!PhoneNumberValidator.isPhoneNumber(phoneValue)) {
				Toast.makeText(context, "手机号码验证不通过", Toast.LENGTH_LONG).show();
			} else {
				new SendResetCodeTask(this).execute(new String[]{phoneValue});
			}
			break;
		case R.id.btn_confirm:
			String codeValue = codeEdit.getText().toString().trim();
			String pwdValue = pwdEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phoneValue)) {
				Toast.makeText(context, "手机号码不能为空!", Toast.LENGTH_LONG).show();
			} else if (!PhoneNumberValidator.isPhoneNumber(phoneValue)) {
				Toast.makeText(context, "手机号码验证有误！", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(codeValue)) {
				Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_LONG).show();
			} else if (codeValue.length() != 6) {
				Toast.makeText(context, "验证码验证有误!", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(pwdValue)) {
				Toast.makeText(context, "密码不能为空!", Toast.LENGTH_LONG).show();
			} else if (pwdValue.length() < 6) {
				Toast.makeText(context, "密码不能小于6位字符!", Toast.LENGTH_LONG).show();
			} else if (pwdValue.length() > 12) {
				Toast.makeText(context, "密码不能大于12位字符!", Toast.LENGTH_LONG).show();
			} else {
				// Arguments are passed in the order phone, password, code.
				new ResetPasswordTask(this).execute(new String[]{phoneValue, pwdValue, codeValue});
			}
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_repwd, null));
		setTitleText("找回密码");
		// Set before initViews and before any click can arrive, because onClick uses it.
		context = this;
		initViews();
	}
}
