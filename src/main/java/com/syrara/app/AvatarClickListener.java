/*
 * Handles a choice in the photo source popup by passing the clicked view's id to
 * AppUtils.startPhotoSource.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.AppUtils;

/**
 * Photo source popup of Act_CustomerEdit: the camera (request 1) saves to photoFileName at the root of
 * external storage, the gallery is request 0. Either way the popup closes.
 */
class AvatarClickListener implements View.OnClickListener {
	final Act_CustomerEdit activity;

	AvatarClickListener(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = AppUtils.startPhotoSource(activity, v.getId());
		// A null name leaves the earlier photoFileName unchanged.
		if (name != null) {
			activity.photoFileName = name;
		}
		activity.avatarPopup.dismiss();
	}
}
