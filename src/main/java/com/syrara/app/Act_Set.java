/*
 * Settings screen that links to the feedback, about and message screens, shows the stored version
 * name and checks for updates. Tapping the version row starts VersionCheckTask. checkUpdate then
 * compares the offered version code with the installed one and shows one of two dialogs. Each
 * return to the screen starts a MessageCheckTask.
 */
package com.syrara.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.dialog.MessageDialog;

public class Act_Set extends BaseActivity implements View.OnClickListener {
	Context context;
	ProgressDialog progressDialog;

	final void checkUpdate(String remark, int versionCode, String versionLabel, String path) {
		try {
			int curCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// Only a strictly higher code prompts an update. An offered 5 over an installed 4
			// shows the label and remark; 4 over 4 reports that the app is current.
			if (versionCode > curCode) {
				MessageDialog dialog = new MessageDialog();
				dialog.show(context, "更新(" + versionLabel + ")<br />" + remark, "确定", "取消", new SetUpdateClickListener(this, path, dialog), null);
			} else {
				MessageDialog dialog = new MessageDialog();
				dialog.show(context, "已经是最新版本了!", "确定", "取消", new SetDialogClickListener(this, dialog), null);
				// The up-to-date notice is shown with its buttons hidden.
				dialog.hideButtons();
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_feedback:
			startActivity(new Intent(context, Act_Feedback.class));
			break;
		case R.id.tv_bout:
			startActivity(new Intent(context, Act_About.class));
			break;
		case R.id.ll_version:
			new VersionCheckTask(this).execute(new String[0]);
			break;
		case R.id.tv_message:
			startActivity(new Intent(context, Act_MessageList.class));
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_set, null));
		setTitleText("设置");
		context = this;
		findViewById(R.id.tv_bout).setOnClickListener(this);
		findViewById(R.id.tv_feedback).setOnClickListener(this);
		findViewById(R.id.ll_version).setOnClickListener(this);
		findViewById(R.id.tv_message).setOnClickListener(this);
		// Private preferences file; the label stays empty when "versionName" has not been stored.
		SharedPreferences sys_version = context.getSharedPreferences("sys_version", Context.MODE_PRIVATE);
		((TextView) findViewById(R.id.tv_version)).setText(sys_version.getString("versionName", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate.
		new MessageCheckTask(this).execute(new String[0]);
	}
}
