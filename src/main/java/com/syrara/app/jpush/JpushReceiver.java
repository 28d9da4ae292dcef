package com.syrara.app.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收JPush自定义消息，显示为通知
 */
public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every other broadcast action is ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			// EXTRA_MESSAGE and EXTRA_EXTRA are passed on to the notification and JpushActivity.
			PushNotificationHelper.showPushNotification(context, intent.getExtras());
		}
	}
}
