/*
 * Screen for entering a consume code for an order. onCreate shows the layout, keeps the order
 * number from the launching intent and passes button clicks to CheckCodeClickListener.
 * showMessageAndLogin shows a message and opens the login screen, and onResume reads the shared
 * login result when the user comes back.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;

public class Act_CheckCode extends BaseActivity {

	Context context;
	// 提示框
	ProgressDialog progressDialog;
	// 输入消费密令
	EditText codeInput;
	/**
	 * Overwritten in onCreate by the "_orderno" extra, which is null if the launching intent did
	 * not carry it.
	 */
	String orderNo = "";

	// 显示提示，并登录
	final void showMessageAndLogin(String info) {
		// Concatenating with an empty string shows a null info as the text "null" instead of
		// passing null.
		Toast.makeText(context, "" + info, Toast.LENGTH_LONG).show();
		startActivity(new Intent(context, Act_Login.class).putExtra("_login_class", "1"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dynamicLayoutView = getLayoutInflater().inflate(R.layout.act_checkcode, null);
		setBodyView(dynamicLayoutView);
		context = this;
		// 输入消费密令
		codeInput = (EditText) findViewById(R.id.et_consumecode);
		orderNo = getIntent().getStringExtra("_orderno");
		findViewById(R.id.btn_code).setOnClickListener(new CheckCodeClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// loginResult is a shared flag consumed here: 1 repeats the check button click, 2 closes
		// this screen, and any other value does nothing.
		if(YycApplication.loginResult==1){
			findViewById(R.id.btn_code).performClick();
		}else if(YycApplication.loginResult==2){
			finish();
		}
		// Reset on every resume, so each login result is acted on only once.
		YycApplication.loginResult = 0;
	}
}
