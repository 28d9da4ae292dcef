/*
 * Sends taps on the footer text to XListView.startLoadMore, which decides whether loading starts.
 */
package com.syrara.app.xlist;

import android.view.View;

/**
 * 点击底部加载更多
 */
class FooterClickListener implements View.OnClickListener {
	final XListView listView;

	FooterClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
