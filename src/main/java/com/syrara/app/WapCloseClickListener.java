/*
 * Closes the web page outright, whatever the WebView history holds, unlike the back control's
 * handler.
 */
package com.syrara.app;

import android.view.View;

/**
 * 关闭按钮点击监听器。
 */
class WapCloseClickListener implements View.OnClickListener {
	
	/** Wap页 */
	final WapActivity activity;
	
	/**
	 * 构造器。
	 * @param act Wap页
	 */
	WapCloseClickListener(WapActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
