/*
 * Shows one demand whose id arrives in the "_did" extra; DemandDetailLoadTask loads it in
 * onCreate, and again in onResume when a login has just succeeded.
 */
package com.syrara.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;

public class Act_DemandDetail extends BaseActivity {
	Context context;
	String demandId = "";

	final void redirectToLogin(String msg) {
		Toast.makeText(this.context, msg + "", Toast.LENGTH_LONG).show();
		startActivity(new Intent(this.context, Act_Login.class).putExtra(
				"_login_class", "1"));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_demanddetail, null));
		setTitleText("需求详情");
		this.context = this;
		// getStringExtra returns null when the extra is absent, and that null replaces the empty
		// default.
		this.demandId = getIntent().getStringExtra("_did");
		new DemandDetailLoadTask(this).execute(new String[0]);
	}

	/**
	 * Same one-shot loginResult signal as the other screens: 1 reloads, 2 closes, then it is
	 * reset.
	 */
	protected void onResume() {
		super.onResume();
		if (YycApplication.loginResult == 1) {
			new DemandDetailLoadTask(this).execute(new String[0]);
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;
	}
}
