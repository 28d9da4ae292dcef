/*
 * Dismisses the given PhotoPickPopup when clicked; PhotoPickPopup attaches it to its cancel
 * button.
 */
package com.syrara.app.dialog;

import android.view.View;
import android.view.View.OnClickListener;

class CancelClickListener implements OnClickListener{

	
	final PhotoPickPopup popup;
	
	CancelClickListener(PhotoPickPopup popup){
		this.popup = popup;
	}
	@Override
	public void onClick(View v) {
		popup.dismiss();
		
	}
}
