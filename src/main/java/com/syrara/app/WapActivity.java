/*
 * Shows a web page in an in-app WebView, taking the URL and title from the "_url" and "_title"
 * extras. onCreate sets zoom, JavaScript, DOM storage and wide-viewport layout, attaches the back,
 * close, chrome, touch and page clients, and loads the URL. Without "_url" it loads the empty
 * string. The back key steps through the WebView's history before it leaves the screen.
 */
package com.syrara.app;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.syrara.app.app.BaseActivity;

public class WapActivity extends BaseActivity {
	private String url = "";
	ProgressBar pb;
	WebView html;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_wap, null));
		html = (WebView)findViewById(R.id.html);
		pb = (ProgressBar)findViewById(R.id.pbView);
		html.getSettings().setSupportZoom(true);
		html.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		html.getSettings().setBuiltInZoomControls(true); // 设置显示出放大，缩小按钮
		html.getSettings().setJavaScriptEnabled(true);
		html.requestFocus();
		html.requestFocusFromTouch();
		html.getSettings().setDomStorageEnabled(true);
		html.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Wide viewport together with overview mode opens pages zoomed out to fit the screen
		// width.
		html.getSettings().setUseWideViewPort(true);
		html.getSettings().setLoadWithOverviewMode(true);
		html.getSettings().setSavePassword(true);
		html.getSettings().setSaveFormData(true);
        Bundle bundle = getIntent().getExtras();
        
        if (bundle !=null) {
          if (bundle.getString("_url") !=null) {
        	url = bundle.getString("_url");
          }
          if (bundle.getString("_title") !=null) {
            setTitleText(bundle.getString("_title"));
          } 
        }  
		setBackListener(new WapBackClickListener(this));
        setOkButton(new WapCloseClickListener(this), "关闭");       

		// A max of 100 matches the 0 to 100 scale of WebView load progress.
		pb.setMax(100); // 设置 progressBar 的最大刻度
		html.setWebChromeClient(new WapChromeClient(this));
		html.setOnTouchListener(new WapTouchListener(this));
		html.setWebViewClient(new WapWebViewClient(this));
		html.loadUrl(url);
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed only when the WebView has history to go back to; otherwise the key
		// passes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && html.canGoBack()) {
			html.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}
}
