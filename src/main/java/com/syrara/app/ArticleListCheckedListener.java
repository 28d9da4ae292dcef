/*
 * When a radio button is checked, its view id becomes the article categoryId, paging is reset and
 * a new ArticleLoadTask starts.
 */
package com.syrara.app;

import android.widget.RadioGroup;

class ArticleListCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final Act_ArticleList activity;

	ArticleListCheckedListener(Act_ArticleList activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.categoryId = checkedId + "";
		activity.resetPaging();
		(new ArticleLoadTask(activity)).execute();
	}

}
