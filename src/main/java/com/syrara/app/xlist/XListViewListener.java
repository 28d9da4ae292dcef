/*
 * Each callback leaves the XListView busy until the matching stopRefresh or stopLoadMore call.
 */
package com.syrara.app.xlist;

/**
 * Implemented by the list screens: onRefresh when the header is pulled down and released,
 * onLoadMore when the footer is tapped.
 */
public interface XListViewListener {
	void onRefresh();

	void onLoadMore();
}
