/*
 * Opens the ask page when the question list page's add control is clicked, using the list page's
 * stored context for the intent.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

/**
 * 提问点击监听器。
 * 
 */
class AskListAddClickListener implements View.OnClickListener {

	final Act_AskList activity;

	AskListAddClickListener(Act_AskList act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity.context, Act_Ask.class));
	}
}
