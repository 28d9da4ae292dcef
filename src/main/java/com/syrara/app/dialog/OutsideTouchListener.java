/*
 * Dismisses the PhotoPickPopup when a touch ends above the top of its pw_layout panel, and returns
 * true for every touch, wherever it lands.
 */
package com.syrara.app.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.syrara.app.R;

class OutsideTouchListener implements OnTouchListener{
	final PhotoPickPopup popup;
	
	OutsideTouchListener(PhotoPickPopup popup){
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int panelTop = popup.contentView.findViewById(R.id.pw_layout).getTop();		
		int y   = (int) event.getY();
	    if(event.getAction() == MotionEvent.ACTION_UP){
	    	if(y<panelTop){
	    		popup.dismiss();
	    	}
	    }
		return true;
	}
}
