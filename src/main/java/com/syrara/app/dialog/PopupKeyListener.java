/*
 * Dismisses the MapAddressPopup, if it is showing, when the menu key goes down; it returns false
 * so the key event still reaches other handlers.
 */
package com.syrara.app.dialog;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class PopupKeyListener implements OnKeyListener{

	final MapAddressPopup popup;
	
	PopupKeyListener(MapAddressPopup popup){
		this.popup = popup;
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_MENU && popup.isShowing()) {
				popup.dismiss();
			}
		}
		return false;
	}
}
