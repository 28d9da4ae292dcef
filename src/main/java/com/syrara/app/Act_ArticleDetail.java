/*
 * Shows one article: onCreate inflates the detail layout, keeps its WebView in contentWebView, and
 * starts ArticleDetailTask with the article id read from the launching intent's "_aid" extra, so
 * the extra must be set by whoever opens this screen.
 */
package com.syrara.app;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.syrara.app.app.BaseActivity;

/**
 * One article ("_aid"), its HTML content shown in a WebView.
 */
public class Act_ArticleDetail extends BaseActivity {
	Context context;
	WebView contentWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_articledetail, null));
		setTitleText("文章详情");
		context = this;
		contentWebView = (WebView) findViewById(R.id.mWebView);
		// ArticleDetailTask casts its params to String[], so the array itself is passed.
		new ArticleDetailTask(this).execute(new String[] { getIntent().getStringExtra("_aid") });
	}
}
