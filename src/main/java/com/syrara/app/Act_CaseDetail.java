/*
 * Shows a case's details in a WebView and offers an add-shop button that runs
 * CaseDetailClickListener. onCreate reads the product id "_pid", configures the WebView for
 * JavaScript, DOM storage and fit-to-width layout, then starts CaseDescriptionTask.
 * redirectToLogin shows a message and opens Act_Login with "_login_class" set to "1". The login
 * outcome is handled in onResume.
 */
package com.syrara.app;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.syrara.app.app.BaseActivity;
import com.syrara.app.app.YycApplication;

@SuppressLint("NewApi")
public class Act_CaseDetail extends BaseActivity {
	Context context;
	ProgressDialog progressDialog;
	WebView webView;
	String pid = "";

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

		setBodyView(getLayoutInflater().inflate(R.layout.act_casedetail, null));

		context = Act_CaseDetail.this;
		// Null if the intent has no "_pid" extra.
		pid = getIntent().getStringExtra("_pid");

		setTitleText("案例详细");
		webView = (WebView) findViewById(R.id.mWebView);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webView.getSettings().setBuiltInZoomControls(false);
		// Page scripts run only with JavaScript enabled, and setDomStorageEnabled below lets them
		// use localStorage.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.getSettings().setDomStorageEnabled(true);
		// 设置自适应屏幕，两者合用
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 性屏幕适应模式
		// With overview mode, a wide viewport makes the page start zoomed out to fit the screen
		// width.
		webView.getSettings().setUseWideViewPort(true); // 自适应到屏幕
		webView.getSettings().setLoadWithOverviewMode(true);  
		webView.getSettings().setSavePassword(true);  
		webView.getSettings().setSaveFormData(true);
		
		// Started after all settings are applied, so the content loads with them in effect.
		new CaseDescriptionTask(Act_CaseDetail.this).execute();

		findViewById(R.id.btn_add_shop).setOnClickListener(
				new CaseDetailClickListener(Act_CaseDetail.this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// loginResult acts as a one-shot signal on return. 1 repeats the add-shop click and 2
		// closes the screen. It is reset to 0 so it acts only once.
		if (YycApplication.loginResult == 1) {
			findViewById(R.id.btn_add_shop).performClick();
		} else if (YycApplication.loginResult == 2) {
			finish();
		}
		YycApplication.loginResult = 0;
	}
}
