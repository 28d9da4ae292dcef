/*
 * Screen for entering a consume code for the product id passed as "_pid". The code button runs
 * AddShopClickListener. redirectToLogin shows a message and opens Act_Login with "_login_class"
 * set to "1". onResume reacts to the login outcome stored in YycApplication.loginResult.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;

public class Act_CaseAddShop extends BaseActivity {

	Context context;
	ProgressDialog progressDialog;
	String pid = "";
	EditText codeEdit;

	final void redirectToLogin(String msg) {
		// Prefixing "" makes a null message show as the text "null" instead of throwing.
		Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
		Intent mIntent = new Intent(context, Act_Login.class);
		mIntent.putExtra("_login_class", "1");
		context.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBodyView(getLayoutInflater().inflate(R.layout.act_caseaddshop, null));

		context = Act_CaseAddShop.this;

		codeEdit = (EditText) findViewById(R.id.et_consumecode);
		// Null if the intent has no "_pid" extra.
		pid = getIntent().getStringExtra("_pid");

		findViewById(R.id.btn_code).setOnClickListener(new AddShopClickListener(Act_CaseAddShop.this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// loginResult acts as a one-shot signal on return. 1 repeats the code button click and 2
		// closes the screen. It is reset to 0 so it acts only once.
		if (YycApplication.loginResult == 1) {
			findViewById(R.id.btn_code).performClick();
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;
	}

}
