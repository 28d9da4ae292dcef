/*
 * Checks the trimmed feedback text when submit is clicked, and only a valid text starts
 * FeedbackSubmitTask with content and contact, in that order.
 */
package com.syrara.app;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

/**
 * 处理提交按钮点击事件的监听器
 */
class FeedbackClickListener implements OnClickListener {

	private final Act_Feedback activity; // 宿主活动

	FeedbackClickListener(final Act_Feedback activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final String content = activity.contentEdit.getText().toString()
				.trim();
		final String contact = activity.contactEdit.getText().toString()
				.trim();

		// The length bounds are inclusive: 9 characters are rejected, 10 and 100 pass, and 101 is
		// rejected. The contact field is never checked and may be empty.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(activity.context, "您还没有写意见！", Toast.LENGTH_LONG)
					.show();
		} else if (content.length() < 10) {
			Toast.makeText(activity.context, "意见不能小于10个字符!", Toast.LENGTH_LONG)
					.show();
		} else if (content.length() > 100) {
			Toast.makeText(activity.context, "不能超过100个字符!",
					Toast.LENGTH_LONG).show();
		} else {
			new FeedbackSubmitTask(activity).execute(content, contact);
		}
	}
}
