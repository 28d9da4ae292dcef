/*
 * Passes the clicked view's id to AppUtils.startPhotoSource, keeps any returned file name in
 * imagePath, and dismisses photoPopup after every click.
 */
package com.syrara.app;

import android.view.View;

import com.syrara.app.util.AppUtils;

/**
 * Photo source popup of Act_ShopAuth: the camera (request 1) saves to imagePath at the root of
 * external storage, the gallery is request 0. Either way the popup closes.
 */
class ShopAuthListener implements View.OnClickListener {
	final Act_ShopAuth activity;

	ShopAuthListener(Act_ShopAuth activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String name = AppUtils.startPhotoSource(activity, v.getId());
		// A null return leaves the earlier imagePath untouched.
		if (name != null) {
			activity.imagePath = name;
		}
		activity.photoPopup.dismiss();
	}
}
