package com.syrara.app;

import android.view.View;
import android.view.View.OnClickListener;

import com.syrara.app.app.YycApplication;

/**
 * 关闭登录页面的监听器
 */
class LoginCloseListener implements OnClickListener {

	private final Act_Login activity; // 宿主活动

	LoginCloseListener(final Act_Login activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		// The constant-first equals tolerates a null loginClass. Closing sets loginResult to 2,
		// while LoginTask sets 1 after login.
		if ("1".equals(activity.loginClass)) {
			YycApplication.loginResult = 2;
		}
		activity.finish();
	}
}
