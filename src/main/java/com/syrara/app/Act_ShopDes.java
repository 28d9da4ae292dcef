/*
 * Shows the HTML from the "_desc" extra in a WebView, titled as a shop introduction when "_type"
 * is "shop" and as service details otherwise.
 */
package com.syrara.app;

import android.os.Bundle;
import android.webkit.WebView;

import com.syrara.app.app.BaseActivity;

public class Act_ShopDes extends BaseActivity{
	
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_shopdes, null));
		// A missing "_type" extra makes getStringExtra return null, and equals then throws.
		if(getIntent().getStringExtra("_type").equals("shop")){
			setTitleText("店铺简介");
		}else{
			setTitleText("服务详情");
		}
		webView = (WebView) findViewById(R.id.mWebView);
		webView.loadDataWithBaseURL(null, getIntent().getStringExtra("_desc"), "text/html", "utf-8", null);
	}
}
