/*
 * Opens when a push notification is tapped, hands the JSON payload that JPush stored in the intent
 * extras to buildIntentFromPayload, starts the screen it returns and closes itself.
 */
package com.syrara.app.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * 用户点击通知后执行此类
 */
public class JpushActivity extends Activity {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 获取Notification下传过来的数据
		if (getIntent() != null) {
			// The EXTRA_EXTRA value is here because showPushNotification copies the whole JPush
			// bundle into this activity's intent.
			String extra = getIntent().getExtras().getString(JPushInterface.EXTRA_EXTRA);
			try {
				Intent intent = PushNotificationHelper.buildIntentFromPayload(context, extra);
				if (intent != null) {
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {
			}
		}
	}
}
