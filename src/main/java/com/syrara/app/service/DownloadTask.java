/*
 * Performs the HTTP GET for the APK on a background thread and streams the body into apkPath in 1
 * KB chunks. It reports to the service through sendStateMessage: 0 before the first read, 1 about
 * every 10 percent, 2 when the download ends while still running. It sends -1 on a non-OK status
 * or any exception.
 */
package com.syrara.app.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadTask implements Runnable {
	private final String url;
	final DownloadService downloadService;

	DownloadTask(DownloadService downloadService, String url) {
		this.downloadService = downloadService;
		this.url = url;
	}

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			HttpResponse response = client.execute(get);
			int code = response.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();

				// Stored statically so the handler can size the progress bar and compute the
				// percentage.
				DownloadService.fileSize = entity.getContentLength();

				is = entity.getContent();
				if (is != null) {
					// 创建文件
					File file = new File(downloadService.apkPath);
					// 下载
					fos = new FileOutputStream(file);

					byte[] buf = new byte[1024];
					DownloadService.downLoadFileSize = 0;

					// 通知Handler开始显示下载进度
					downloadService.sendStateMessage(0);

					while (true) {
						// 获取每次读得的长度
						int numread = is.read(buf);

						if (numread == -1) {
							// 下载完成
							break;
						} else {

							fos.write(buf, 0, numread);
							// 累加计算下载的长度
							DownloadService.downLoadFileSize += numread;

							// 显示下载的状态
							if (DownloadService.last == 0
									|| (int) (DownloadService.downLoadFileSize * 100 / DownloadService.fileSize)
											- 10 > DownloadService.last) {

								DownloadService.last += 10;

								// 更新进度条
								downloadService.sendStateMessage(1);
							}
						}
						// 中断线程
						if (!downloadService.running) {
							break;
						}
					}

					if (downloadService.running) {
						// 下载完成
						downloadService.sendStateMessage(2);
					}
				}

			} else {
				// 告诉Handler 下载失败
				downloadService.sendStateMessage(-1);
			}

		} catch (Exception e) {
			downloadService.sendStateMessage(-1);

		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				// is stays null when the status was not OK or the entity had no content, so that
				// path also reports -1.
				if (is != null) {
					is.close();
				} else {
					downloadService.sendStateMessage(-1);
				}
			} catch (IOException e) {
				downloadService.sendStateMessage(-1);
			}
		}
	}
}
