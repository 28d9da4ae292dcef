/*
 * Passes the clicked view's id to AppUtils.startPhotoSource, keeps any returned file name in
 * photoName, and dismisses uploadPopup after every click.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.AppUtils;

/**
 * Photo source popup of Act_ProductInfo: the camera (request 1) saves to photoName at the root of
 * external storage, the gallery is request 0. Either way the popup closes.
 */
class UploadClickListener implements View.OnClickListener {
	final Act_ProductInfo activity;

	UploadClickListener(Act_ProductInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = AppUtils.startPhotoSource(activity, v.getId());
		// A null return leaves the earlier photoName untouched.
		if (name != null) {
			activity.photoName = name;
		}
		activity.uploadPopup.dismiss();
	}
}
