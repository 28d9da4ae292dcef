/*
 * Passes the clicked button's id to AppUtils.startPhotoSource and records any returned file name
 * on Act_CarServiceEdit.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.AppUtils;

/**
 * Photo source popup of Act_CarServiceEdit: the camera (request 1) saves to photoFileName at the root of
 * external storage, the gallery is request 0. Either way the popup closes.
 */
class ServicePhotoClickListener implements View.OnClickListener {
	final Act_CarServiceEdit activity;

	ServicePhotoClickListener(Act_CarServiceEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = AppUtils.startPhotoSource(activity, v.getId());
		// A null name leaves photoFileName unchanged, so an earlier value survives a choice that
		// returns none.
		if (name != null) {
			activity.photoFileName = name;
		}
		activity.photoPopup.dismiss();
	}
}
