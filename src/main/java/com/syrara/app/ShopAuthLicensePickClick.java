/*
 * Click handler that sets the activity's uploadType to 1, hides the soft keyboard, then builds a
 * new PhotoPickPopup wired to shopAuthListener and shows it at the bottom centre of the lyshow
 * view.
 */
package com.syrara.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.syrara.app.dialog.PhotoPickPopup;
import com.syrara.app.util.AppUtils;

class ShopAuthLicensePickClick implements View.OnClickListener {
  final Act_ShopAuth activity;

  ShopAuthLicensePickClick(Act_ShopAuth activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    // The same popup and listener serve ShopAuthIdPhotoPickClick. Only this value differs between
    // the two: 1 here, 2 there.
    activity.uploadType = 1;
    AppUtils.hideKeyboard((Activity) activity.context);
    // Each click makes a new popup and overwrites photoPopup, which ShopAuthListener later
    // dismisses.
    activity.photoPopup = new PhotoPickPopup(activity, activity.shopAuthListener);
    activity.photoPopup.showAtLocation(
            (View) activity.findViewById(R.id.lyshow), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }
}
