/*
 * Makes the web page's back control step back through the WebView history, and close the page only
 * when there is no earlier entry.
 */
package com.syrara.app;

import android.view.View;

/**
 * 后退点击监听器。
 */
class WapBackClickListener implements View.OnClickListener {
	
	/** Wap页 */
	final WapActivity activity;
	
	/**
	 * 构造器。
	 * @param act Wap页
	 */
	WapBackClickListener(WapActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		if (activity.html.canGoBack()) {
			activity.html.goBack();
        } else {
            activity.finish();
        }
	}
}
