/*
 * Changes the password. Confirm trims both fields, requires each to be non-empty, then runs
 * ChangePwdTask with the old and new passwords in that order.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.view.EditTextDel;

public class Act_ChangePwd extends BaseActivity implements OnClickListener {

	Context context;
	ProgressDialog progressDialog;
	private EditTextDel oldPwdEdit, newPwdEdit;

	private void initViews() {
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		oldPwdEdit = (EditTextDel) findViewById(R.id.et_oldpwd);
		newPwdEdit = (EditTextDel) findViewById(R.id.et_newpwd);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_confirm:
			// Trimming makes a spaces-only entry count as empty and drops outer spaces from the
			// password that is sent.
			String oldPwd = oldPwdEdit.getText().toString().trim();
			String newPwd = newPwdEdit.getText().toString().trim();

			if (TextUtils.isEmpty(oldPwd)) {
				Toast.makeText(context, "原密码不能为空！!", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(newPwd)) {
				Toast.makeText(context, "新密码不能为空！!", Toast.LENGTH_LONG).show();
			} else {
				new ChangePwdTask(Act_ChangePwd.this).execute(oldPwd, newPwd);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setBodyView(getLayoutInflater().inflate(R.layout.act_changepwd, null));

		setTitleText("修改密码");
		context = Act_ChangePwd.this;

		initViews();
	}

}
