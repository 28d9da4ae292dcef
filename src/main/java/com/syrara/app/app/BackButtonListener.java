/*
 * Finishes the given BaseActivity when its view is clicked; BaseActivity sets it as the default
 * back-button handler.
 */
package com.syrara.app.app;

import android.view.View;
import android.view.View.OnClickListener;

class BackButtonListener implements OnClickListener {
	
	final BaseActivity activity;
	
	BackButtonListener(BaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
