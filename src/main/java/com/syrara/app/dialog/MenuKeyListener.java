/*
 * Dismisses its ListSelectPopup when the Menu key goes down while the popup is showing. Every key
 * event is still passed on to other handlers.
 */
package com.syrara.app.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class MenuKeyListener implements OnKeyListener{
	
	final ListSelectPopup popup;
	
	MenuKeyListener(ListSelectPopup popup){
		this.popup = popup;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Closes the popup on a Menu key press. Returning false leaves the event unconsumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_MENU && popup.isShowing()) {
				popup.dismiss();
			}
		}
		return false;
	}
}
