/*
 * Reacts to a radio choice on the question list page by storing the checked button's view id as a
 * string filter, resetting paging and reloading the list.
 */
package com.syrara.app;

import android.widget.RadioGroup;

/**
 * 过滤类型点击监听器。
 * 
 */
class AskFilterCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	/** 问答页 */
	final Act_AskList activity;

	/**
	 * 构造器。
	 * @param act 页面
	 */
	AskFilterCheckedListener(Act_AskList act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		activity.filterType = checkId + "";
		activity.resetPaging();
		// A fresh task is needed for each load because an AsyncTask runs only once.
		new AskListLoadTask(activity).execute();
	}
}
