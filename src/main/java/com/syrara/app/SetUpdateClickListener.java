/*
 * Handles the two buttons of the update dialog. btn_ok acts on the update url and closes the
 * dialog, and btn_no only closes it.
 */
package com.syrara.app;

import android.content.Intent;
import android.view.View;

import com.syrara.app.dialog.MessageDialog;
import com.syrara.app.service.DownloadService;

class SetUpdateClickListener implements
		View.OnClickListener {

	private final Act_Set activity;
	private final String url;
	private final MessageDialog dialog;

	SetUpdateClickListener(Act_Set activity,
			String url, MessageDialog dialog) {
		this.activity = activity;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// A url ending in .apk goes to DownloadService as the "url" extra; any other url opens
			// in WapActivity with a fixed title.
			if (url.endsWith(".apk")) {
				activity.startService(new Intent(activity.context,
						DownloadService.class).putExtra("url", url));
			} else {
				Intent intent = new Intent(activity.context, WapActivity.class);
				intent.putExtra("_title", "示例商城");
				intent.putExtra("_url", url);
				activity.startActivity(intent);
			}

			dialog.dismiss();
			break;
		case R.id.btn_no:
			dialog.dismiss();
			break;
		}
	}
}
