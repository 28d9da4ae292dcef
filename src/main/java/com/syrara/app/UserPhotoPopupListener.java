/*
 * Passes the clicked view's id to AppUtils.startPhotoSource, keeps any returned file name in
 * photoFileName, and dismisses photoPopup after every click.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.AppUtils;

/**
 * Photo source popup of Act_User: the camera (request 1) saves to photoFileName at the root of
 * external storage, the gallery is request 0. Either way the popup closes.
 */
class UserPhotoPopupListener implements View.OnClickListener {
	final Act_User activity;

	UserPhotoPopupListener(Act_User activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = AppUtils.startPhotoSource(activity, v.getId());
		// A null return leaves the earlier photoFileName untouched.
		if (name != null) {
			activity.photoFileName = name;
		}
		activity.photoPopup.dismiss();
	}
}
