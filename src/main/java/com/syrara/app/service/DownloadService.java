/*
 * Downloads an update APK named by the "url" extra, shows its progress in a notification and
 * starts the installer when done. onStart builds the notification, then startDownload runs a
 * DownloadTask on a new thread. That thread writes to apkPath, updates the static counters and
 * posts state codes through sendStateMessage to DownloadHandler, which redraws the notification,
 * installs the file or reports errors. onDestroy clears running, which stops the download loop.
 */
package com.syrara.app.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.syrara.app.MainActivity;
import com.syrara.app.R;

import java.io.File;

/**
 * 
 * 下载apk 文件的服务
 *
 */
public class DownloadService extends Service {
	static RemoteViews notificationView;
	static Notification notification; // 显示在通知栏中
	private static PendingIntent pendingIntent;
	Context context;
	String apkPath;

	boolean running = true;
	static int downLoadFileSize = 0; // 下载的大小
	static long fileSize = 0; // 文件总大小
	static NotificationManager notificationManager = null;
	/**
	 * The last progress step, in percent, for which the download thread posted an update. It rises
	 * by 10 with each update.
	 */
	static int last = 0; // 最后下载显示的位置

	// 发送下载信息
	private Handler downloadHandler = new DownloadHandler(this);

	/**
	 * 安装APK文件
	 */
	final void installApk(String apkPath) {
		File apkfile = new File(apkPath);
		Intent i = new Intent();
		// Starting an activity from a service context requires NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行动作
		i.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * 给Handler发送消息
	 */
	final void sendStateMessage(int state) {
		Message msg = new Message();
		msg.what = state;
		downloadHandler.sendMessage(msg);
	}

	// 显示下载的表单
	public void showDownloadNotification() {
		// 获取通知管理
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// 定义一个notification对象，传入一个提示内容和出现时间
		notification = new Notification(R.drawable.ic_launcher, "御用车", System.currentTimeMillis());
		// 装载显示的布局
		notificationView = new RemoteViews(getPackageName(), R.layout.download);

		notificationView.setTextViewText(R.id.downs_version, "下载完成" + 0 + "%");
		notification.contentView = notificationView;
		// 设置点击一次后不消失
		notification.flags = Notification.FLAG_NO_CLEAR;
		Intent intent = new Intent();
		intent.setClass(DownloadService.this, MainActivity.class);

		// 点击通知 将显示MainActivity
		pendingIntent = PendingIntent.getActivity(DownloadService.this, 0, intent, 0);
		notification.contentIntent = pendingIntent;
		notificationManager.notify(0, notification);
	}

	/**
	 * 开始下载
	 * 
	 * @param mySrcPath 下载的地址
	 */
	public void startDownload(final String mySrcPath) {
		new Thread(new DownloadTask(this, mySrcPath)).start();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;

		// DownloadTask writes to this same path and installApk reads from it.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			apkPath = Environment.getExternalStorageDirectory() + "/car.apk";
		} else {
			apkPath = "/data/media/car.apk";
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("Service", "----下载服务停止----");
		running = false; // 停止 下载 线程
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		showDownloadNotification();
		try {
			// 获取下载的地址
			String mySrcPath = intent.getStringExtra("url").trim();
			// 执行下载
			startDownload(mySrcPath);
		} catch (Exception e) {
			Toast.makeText(context, "下载出错,请稍后重试!", Toast.LENGTH_LONG).show();
			notificationManager.cancelAll();
		}
	}
}
