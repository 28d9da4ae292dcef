/*
 * Shows one diagnosis report in a WebView, reusing the article detail layout. The report id comes
 * from "_sid" and its type from "_dailytype", and MonthDetailLoadTask starts only after webView
 * has been found.
 */
package com.syrara.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syrara.app.app.BaseActivity;

/**
 * 月分析详细信息
 */
public class Act_MonthDetail extends BaseActivity {
	Context context;
	String reportId = "";
	String dailyType = "";
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = this.getLayoutInflater().inflate(R.layout.act_articledetail,null);
		setBodyView(view);
		reportId = getIntent().getStringExtra("_sid");
		dailyType = getIntent().getStringExtra("_dailytype");
		setTitleText("诊断报告");
		context = this;
		webView = (WebView) findViewById(R.id.mWebView);
		new MonthDetailLoadTask(this).execute();
	}

}
