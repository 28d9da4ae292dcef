/*
 * JPush callback for alias and tag requests made from Act_Login: code 0 does nothing, and any
 * other code only builds a local message string.
 */
package com.syrara.app;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送设置别名和标签的异步回调。
 */
class TagAliasResultCallback implements TagAliasCallback {

	private final Act_Login activity; // 宿主活动

	TagAliasResultCallback(final Act_Login activity) {
		this.activity = activity;
	}

	@Override
	public void gotResult(int code, String alias, Set tags) {
		switch (code) {
		case 0:
			break;

		default:
			String logs = "Failed with errorCode = " + code;
		}
	}

}
