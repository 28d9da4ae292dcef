package com.syrara.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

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
		switch (v.getId()) {
		case R.id.btn_take_photo:
			activity.photoFileName = System.currentTimeMillis() + ".jpg";
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), activity.photoFileName)));
			activity.startActivityForResult(camera, 1);
			break;
		case R.id.btn_pick_photo:
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
			break;
		}
		activity.photoPopup.dismiss();
	}
}
