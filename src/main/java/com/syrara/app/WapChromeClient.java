/*
 * Mirrors WebView load progress in the web page's progress bar, showing the bar on each update and
 * hiding it once progress reaches 100.
 */
package com.syrara.app;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度显示。
 */
class WapChromeClient extends WebChromeClient {
	
	/** Wap页 */
	final WapActivity activity;
	
	/**
	 * 构造器。
	 * @param act Wap页
	 */
	WapChromeClient(WapActivity act) {
		this.activity = act;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// The bar is made visible on every update, so a new load after completion shows it again.
		activity.pb.setVisibility(View.VISIBLE);
		activity.pb.setProgress(progress);
		if (progress == 100) {
			activity.pb.setVisibility(View.GONE);
		}
	}
}
