/*
 * Holds its WapActivity and overrides no WebViewClient callback, so the default handling applies
 * throughout.
 */
package com.syrara.app;

import android.webkit.WebViewClient;

/**
 * 网页内链接在本页打开。
 */
class WapWebViewClient extends WebViewClient {

	/** Wap页 */
	final WapActivity activity;

	/**
	 * 构造器。
	 * @param act Wap页
	 */
	WapWebViewClient(WapActivity act) {
		this.activity = act;
	}
}
