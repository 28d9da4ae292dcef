/*
 * Turns a JPush custom message into a system notification, and turns the notification's JSON
 * payload back into a launch intent when it is tapped. showPushNotification shows the message text
 * and sets the tap to open JpushActivity, passing the original bundle as extras. JpushActivity
 * then calls buildIntentFromPayload, which picks the target screen from the payload's "type"
 * field.
 */
package com.syrara.app.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.syrara.app.Act_MessageList;
import com.syrara.app.R;
import com.syrara.app.SplashActivity;
import com.syrara.app.WapActivity;

import org.json.JSONObject;

public class PushNotificationHelper {
	/**
	 * 显示推送的消息通知
	 * @param bundle JPush自定义消息
	 */
	@SuppressWarnings("deprecation")
	public static void showPushNotification(Context context, Bundle bundle) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);

		// 设置运行这个android.app.Notification所有者的图标。
		int icon = R.drawable.ic_launcher;

		// 创建一个Notification。
		Notification n = new Notification(icon, content, System.currentTimeMillis());

		// 点击后自动清除
		n.flags = Notification.FLAG_AUTO_CANCEL;

		// 默认声音：
		n.defaults |= Notification.DEFAULT_SOUND;
		n.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// 默认震动
		n.defaults |= Notification.DEFAULT_VIBRATE;
		// An Android vibration pattern alternates off and on durations in milliseconds: wait 0,
		// vibrate 100, pause 200, vibrate 300.
		long[] vibrate = { 0, 100, 200, 300 };
		n.vibrate = vibrate;

		// 默认灯：
		n.defaults |= Notification.DEFAULT_LIGHTS;
		n.ledARGB = 0x00FF00;
		n.ledOnMS = 300;
		n.ledOffMS = 1000;
		n.flags |= Notification.FLAG_SHOW_LIGHTS;

		Context appContext = context.getApplicationContext();

		String title = "御用车";
		// 通知中显示的消息内容
		String contentTitle = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		// 点击通知打开的类
		Intent notificationIntent = new Intent(appContext, JpushActivity.class);
		notificationIntent.putExtras(bundle);
		// NEW_TASK lets the activity start outside any existing activity task. CLEAR_TOP removes
		// activities that sit above an existing JpushActivity in that task.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// 更新已有PendingIntent的extras，否则点击后仍按第一条消息跳转
		PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0x65, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 该消息显示在通知栏上
		n.setLatestEventInfo(appContext, title, contentTitle, contentIntent);
		// 通知id定义 让通知显示在同一个通知栏之中
		int notificationId = 1;
		// Every push uses the same id, so a new message replaces the entry already shown instead
		// of adding another one.
		notificationManager.notify(notificationId, n);
	}

	/**
	 * Always returns a non-null intent. A "wap" payload opens WapActivity with a fixed title and
	 * the payload's "url", and "msg" opens the message list. Any other type falls back to
	 * SplashActivity, and so do malformed JSON and a missing "type" or "url" key, because
	 * getString throws. Example: {"type":"msg"} yields an Act_MessageList intent.
	 */
	public static Intent buildIntentFromPayload(Context context, String extra) {
		Intent intent = null;
		try {
			JSONObject object = new JSONObject(extra);
			// type标识消息类型，类型可以为：wap，msg
			String type = object.getString("type");
			if (type.equals("wap")) {
				// WAP类型，携带URL
				intent = new Intent(context, WapActivity.class);
				intent.putExtra("_title", "御用车");
				intent.putExtra("_url", object.getString("url"));
			} else if (type.equals("msg")) {
				// MSG类型，跳转至消息列表页面
				intent = new Intent(context, Act_MessageList.class);
			} else {
				// 默认类型，启动APP
				intent = new Intent(context, SplashActivity.class);
			}
		} catch (Exception e) {
			// JSON格式解析异常，默认启动APP
			intent = new Intent(context, SplashActivity.class);
		}

		return intent;
	}
}
