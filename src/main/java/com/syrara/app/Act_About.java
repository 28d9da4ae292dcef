/*
 * Shows the about screen: the act_about layout is inflated into the base activity's body and given
 * its title.
 */
package com.syrara.app;

import android.os.Bundle;

import com.syrara.app.app.BaseActivity;

/**
 * 关于我们
 */
public class Act_About extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBodyView(getLayoutInflater().inflate(R.layout.act_about, null));
		setTitleText("关于我们");
	}
}
