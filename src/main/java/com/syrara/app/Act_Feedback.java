/*
 * Feedback form with a content field and a contact field prefilled from the saved "_usertel"
 * value, or left empty when none is saved; the submit button is handled by FeedbackClickListener,
 * which receives this activity.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.view.EditTextDel;

public class Act_Feedback extends BaseActivity {
	EditTextDel contentEdit;
	EditText contactEdit;
	Context context;
	ProgressDialog progressDialog;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_feedback, null));
		setTitleText("反馈");
		context = this;
		prefs = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
		contentEdit = (EditTextDel) findViewById(R.id.et_content);
		contactEdit = (EditText) findViewById(R.id.et_contact);
		contactEdit.setText(prefs.getString("_usertel", ""));
		setOkButton(new FeedbackClickListener(this), "提交");
	}

}
