/*
 * Receives the index of the newly selected page.
 */
package com.syrara.app.view.scrollimage;

interface PageChangeListener {
	void onPageSelected(int position);
}
