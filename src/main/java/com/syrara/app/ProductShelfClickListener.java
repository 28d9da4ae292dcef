/*
 * Starts a ProductShelfTask for Act_ProductList on each click, building a new task each time
 * because an AsyncTask instance can run only once.
 */
package com.syrara.app;

import android.view.View;

class ProductShelfClickListener implements View.OnClickListener {

	ProductShelfClickListener(Act_ProductList activity) {
		this.activity = activity;
	}

  /**
   * @category 切换产品上下架状态
   *
   * */
	@Override
	public void onClick(View view) {
		// Toggles the shelf status of the selected product. The empty array is not read.
		new ProductShelfTask(activity).execute(new String[0]);
	}

  /**
   * Assigned once in the constructor, so it is set before any onClick can run, even though it is
   * declared last.
   */
  private final Act_ProductList activity;
}
