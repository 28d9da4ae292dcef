/*
 * Dismisses the given ListSelectPopup on any touch event it receives and returns true, so the
 * event counts as consumed.
 */
package com.syrara.app.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class DismissTouchListener implements OnTouchListener{

	final ListSelectPopup popup;
	
	DismissTouchListener(ListSelectPopup popup){
		this.popup = popup;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		return true;
	}
}
