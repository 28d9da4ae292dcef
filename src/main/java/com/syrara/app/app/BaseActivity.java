/*
 * Base screen that shows a shared layout with a top bar (title, back button, optional OK button)
 * and a body that subclasses fill through setBodyView. onCreate must run before any setter,
 * because it looks up the views the setters use. It also registers the activity with AppUtils,
 * hides the soft keyboard at start, hides the OK button and sets the default back handler.
 * onResume and onPause report the page start and end to MobclickAgent under the activity's class
 * name.
 */
package com.syrara.app.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.syrara.app.R;
import com.syrara.app.util.AppUtils;

/**
 * 基础Activity
 * 
 * 
 */
public class BaseActivity extends Activity {
	private final int noValue = -1;
	/** 顶部控件 */
	private Button okButton;
	private TextView titleView;
	private ImageButton backButton;
	/** 主要布局 */
	private LinearLayout bodyLayout = null;
	private String className;
	private Context activity;

	/**
	 * A null listener restores the default, which finishes this activity; any other listener
	 * replaces it.
	 */
	protected void setBackListener(OnClickListener listener) {
		if (listener == null) {
			backButton.setOnClickListener(new BackButtonListener(this));
	    } else {
		    backButton.setOnClickListener(listener);
	    }
	}

	/**
	 * The OK button starts hidden in onCreate; this call shows it and sets its click handler and
	 * label together.
	 */
	protected void setOkButton(OnClickListener listener, String text) {
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(listener);
		okButton.setText(text);
	}

	/**
	 * The body is cleared first, so a second call replaces the view instead of adding to it; null
	 * just leaves the body empty.
	 */
	protected void setBodyView(View view) {
		bodyLayout.removeAllViews();
		if (view != null) {
			bodyLayout.addView(view, new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	protected void setTitleText(String txt) {
		titleView.setText(txt);
	}

	public void setOkText(String text) {
		okButton.setText(text);
	}

	/**
	 * Returns the label with leading and trailing spaces trimmed.
	 */
	public String getOkText() {
		return okButton.getText().toString().trim();
	}

	protected void hideTopBar() {
		this.findViewById(R.id.ly_top).setVisibility(View.GONE);
	}

	protected void hideBackButton() {
		this.backButton.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_base);
		AppUtils.addActivity(this);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		bodyLayout = (LinearLayout) findViewById(R.id.ly_body);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setVisibility(View.GONE);
		setBackListener(null);
		activity = this;
		// The fully qualified class name, used as the page name in onResume and onPause.
		className = ((Activity) activity).getComponentName().getClassName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(className);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(className);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
