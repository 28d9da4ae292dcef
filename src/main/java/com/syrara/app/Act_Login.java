/*
 * Login screen: the button checks that phone and password are filled in and that the phone passes
 * PhoneNumberValidator, then runs LoginTask with both. When opened with a non-empty _login_class,
 * as redirectToLogin in other screens does with "1", it wipes the saved login_user prefs. A back
 * press then sets loginResult to 2, so the calling screen finishes in its onResume.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;
import com.syrara.app.util.AppUtils;
import com.syrara.app.util.PhoneNumberValidator;
import com.syrara.app.view.EditTextDel;

/**
 * 登陆
 */
public class Act_Login extends BaseActivity implements View.OnClickListener {
	ProgressDialog progressDialog;
	private EditTextDel phoneEdit;
	private EditTextDel passwordEdit;
	Context context;
	String loginClass = "";
	/**
	 * Receives the 1001 messages posted by showMessage.
	 */
	private final Handler handler = new LoginHandler(this);
	final TagAliasCallback tagAliasCallback = new TagAliasResultCallback(this);

	private void initViews() {
		findViewById(R.id.tv_register).setOnClickListener(this);// 注册
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_re_pwd).setOnClickListener(this);

		this.phoneEdit = ((EditTextDel) findViewById(R.id.et_id));
		this.passwordEdit = ((EditTextDel) findViewById(R.id.et_pwd));
	}

	final void showMessage(String chars) {
		handler.sendMessage(handler.obtainMessage(1001, chars));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 注册
		case R.id.tv_register:
			startActivity(new Intent(context, Act_Register.class));
			break;
		// 登陆
		case R.id.btn_login:
			String phone = phoneEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			// Empty fields are reported before the format check, and only input that passes both
			// reaches LoginTask.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
				Toast.makeText(context, "手机号码和密码都不能为空!", Toast.LENGTH_LONG)
						.show();
			} else if (!PhoneNumberValidator.isPhoneNumber(phone)) {
				Toast.makeText(context, "手机号码验证不通过", Toast.LENGTH_LONG)
						.show();
			} else {
				// 登陆验证
				AppUtils.hideKeyboard(this);
				new LoginTask(this).execute( new String[] { phone, password });
			}
			break;
		case R.id.tv_re_pwd:
			startActivity(new Intent(context, Act_RePwd.class));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_login, null));
		setTitleText("用户登录");
		context = this;
		Bundle bundle = getIntent().getExtras();
		// 有值并且不为空
		if (bundle != null && !bundle.getString("_login_class").equals("")) {
			// Any non-empty value marks a redirect, and it is kept in loginClass for onKeyDown.
			loginClass = bundle.getString("_login_class");
			// 清空已保存的登录信息
			SharedPreferences.Editor prefEditor = context.getSharedPreferences(
					"login_user", 0).edit();
			prefEditor.clear();
			prefEditor.commit();
		}
		initViews();
		setBackListener(new LoginCloseListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a redirect with "1" sets the close signal; super still runs, so back leaves this
		// screen as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && "1".equals(loginClass)) {
			YycApplication.loginResult = 2;
		}
		return super.onKeyDown(keyCode, event);
	}

}
