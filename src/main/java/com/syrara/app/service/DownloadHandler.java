/*
 * Runs on the thread that created the service and turns the state codes posted by the download
 * thread into UI actions. Codes 0 and 1 redraw the progress notification from DownloadService's
 * static size counters. Code 2 installs the finished file and stops the service. Code -1 shows an
 * error toast, clears notifications and stops the service.
 */
package com.syrara.app.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.syrara.app.R;

class DownloadHandler extends Handler {
	final DownloadService downloadService;

	DownloadHandler(DownloadService downloadService) {
		this.downloadService = downloadService;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are handled only while the handling thread is not interrupted. The parent
		// handler is still called below in either case.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {

			case 0:
				DownloadService.notificationView.setProgressBar(R.id.progressBar1, (int) DownloadService.fileSize,
						DownloadService.downLoadFileSize, false);
				DownloadService.notificationManager.notify(0, DownloadService.notification);
				// fall through: 同时更新进度文字
			case 1:
				DownloadService.notificationView.setProgressBar(R.id.progressBar1, (int) DownloadService.fileSize,
						DownloadService.downLoadFileSize, false);
				DownloadService.notificationView.setTextViewText(R.id.downs_version,
						"下载完成" + DownloadService.downLoadFileSize * 100 / DownloadService.fileSize + "%");
				DownloadService.notification.contentView = DownloadService.notificationView;
				DownloadService.notificationManager.notify(0, DownloadService.notification);
				break;

			case 2:

				downloadService.installApk(downloadService.apkPath);
				DownloadService.notificationManager.cancel(0);
				downloadService.context.stopService(new Intent(downloadService.context, DownloadService.class));
				break;
			case -1:
				Toast.makeText(downloadService.context, "下载出错,请稍后重试!", Toast.LENGTH_LONG).show();
				DownloadService.notificationManager.cancelAll();
				downloadService.context.stopService(new Intent(downloadService.context, DownloadService.class));
				break;
			}
		}// end of if
		super.handleMessage(msg);
	}
}
