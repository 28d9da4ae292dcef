/*
 * Shows a form for writing a reply to a question whose id comes in the "_qid" extra, and hands
 * submit clicks to ReplySubmitClickListener. After the user comes back from the login screen,
 * onResume reads the shared YycApplication.loginResult flag to either press submit again or close,
 * then clears it.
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

public class Act_Ask_Reply extends BaseActivity {

	EditText contentEdit;
	Context context;
	ProgressDialog progressDialog;
	String questionId;

	/**
	 * Shows the error as a long toast, where the string concatenation turns a null error into
	 * "null", then opens Act_Login with "_login_class" set to "1".
	 */
	final void showErrorAndLogin(String error) {
		Toast.makeText(context, "" + error, Toast.LENGTH_LONG).show();
		Intent intent = new Intent(context, Act_Login.class);
		startActivity(intent.putExtra("_login_class", "1"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_ask_reply, null));
		context = this;
		contentEdit = (EditText) findViewById(R.id.et_content);
		questionId = getIntent().getStringExtra("_qid");
		hideTopBar();
		findViewById(R.id.btn_re_ok).setOnClickListener(
				new ReplySubmitClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 1: repeat the submit, 2: close this screen; the flag is reset afterwards
		if (YycApplication.loginResult == 1) {
			// performClick goes through the same listener as a real tap, so the reply text typed
			// before the login is sent again.
			findViewById(R.id.btn_re_ok).performClick();
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;
	}
}
