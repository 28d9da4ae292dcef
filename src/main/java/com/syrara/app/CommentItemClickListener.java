/*
 * Applies the tapped filter option. Its key becomes filterValue, paging is reset, a
 * CommentLoadTask reloads and the popup is dismissed.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.NameValuePair;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final Act_Comment activity;

	CommentItemClickListener(Act_Comment activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NameValuePair selected = (NameValuePair) parent
				.getItemAtPosition(position);
		// Only the pair's key is used, and its value is ignored here.
		activity.filterValue = selected.getKey();
		activity.resetPaging();
		(new CommentLoadTask(activity)).execute();
		activity.filterPopup.dismiss();
	}

}
