/*
 * Opens the photo pick popup on Act_ShopAuth after setting uploadType to 2. The shared
 * shopAuthListener that handles the popup then runs with that value.
 */
package com.syrara.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.syrara.app.dialog.PhotoPickPopup;
import com.syrara.app.util.AppUtils;

class ShopAuthIdPhotoPickClick implements View.OnClickListener {
  final Act_ShopAuth activity;

  ShopAuthIdPhotoPickClick(Act_ShopAuth activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    // The same popup and listener serve ShopAuthLicensePickClick. Only this value differs between
    // the two: 2 here, 1 there.
    activity.uploadType = 2;
    // activity.context must be an Activity, or this cast throws a ClassCastException before the
    // popup opens.
    AppUtils.hideKeyboard((Activity) activity.context);
    // Each click builds a new popup and replaces any earlier one held in photoPopup.
    activity.photoPopup = new PhotoPickPopup(activity, activity.shopAuthListener);
    // The popup is anchored to the lyshow view, at the bottom, centred horizontally, with no
    // offset.
    activity.photoPopup.showAtLocation(
            (View) activity.findViewById(R.id.lyshow), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }
}
