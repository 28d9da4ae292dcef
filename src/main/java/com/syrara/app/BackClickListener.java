/*
 * Closes the activity held by its AskDetailLoadTask when the attached view is clicked.
 */
package com.syrara.app;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final AskDetailLoadTask host;

	BackClickListener(AskDetailLoadTask host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		host.activity.finish();
	}
}
