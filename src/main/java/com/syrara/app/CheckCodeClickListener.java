/*
 * Takes the trimmed service code from codeInput. If present, it hides the keyboard and runs a
 * CheckCodeTask with the code; otherwise a long toast asks for it.
 */
package com.syrara.app;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syrara.app.util.AppUtils;

class CheckCodeClickListener implements View.OnClickListener {
	final Act_CheckCode activity;

	CheckCodeClickListener(Act_CheckCode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String code = activity.codeInput.getText().toString().trim();
		if (!TextUtils.isEmpty(code)) {
			// The cast needs the activity's context field to hold an Activity.
			AppUtils.hideKeyboard((Activity) activity.context);
			(new CheckCodeTask(activity)).execute(code);
		} else {
			Toast.makeText(activity.context, "请输入服务码!", Toast.LENGTH_LONG)
					.show();
		}
	}

}
