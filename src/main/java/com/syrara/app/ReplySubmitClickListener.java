/*
 * Checks the reply page's text and, if it is not blank after trimming, starts ReplySubmitTask with
 * it; blank input only shows a toast.
 */
package com.syrara.app;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * 回复提交点击监听器。
 * 
 */
class ReplySubmitClickListener implements View.OnClickListener {
	
	/** 回复页 */
	final Act_Ask_Reply replyActivity;

	/**
	 * 构造器。
	 * @param act 页面
	 */
	ReplySubmitClickListener(Act_Ask_Reply act) {
		this.replyActivity = act;
	}

	@Override
	public void onClick(View v) {
		// Trimming makes input made only of spaces count as empty.
		String content = replyActivity.contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(replyActivity.context, "回复内容不能为空!", Toast.LENGTH_LONG).show();
		} else {
			new ReplySubmitTask(replyActivity).execute(content);
		}
	}
}
