/*
 * Reads the trimmed text from the activity's codeEdit and, if it is not empty, runs an AddShopTask
 * with it; otherwise a long toast asks for input.
 */
package com.syrara.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class AddShopClickListener implements View.OnClickListener {
	final Act_CaseAddShop activity;

	AddShopClickListener(Act_CaseAddShop activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String addshop = activity.codeEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(addshop)) {
			(new AddShopTask(activity)).execute(addshop);
		} else {
			Toast.makeText(activity.context, "请输入附加费!", Toast.LENGTH_LONG).show();
		}

	}

}
