/*
 * Click handler for the reminder text. It checks whether the OK button reads "编辑", and the result
 * changes no state.
 */
package com.syrara.app;

import android.view.View;

class RemindEditClickListener implements View.OnClickListener {
	RemindEditClickListener(Act_RemindAdd activity) {
		this.activity = activity;
	}

  /**
   * @category 提醒内容点击事件
   *
   * */
	@Override
	public void onClick(View view) {
		boolean bEdit = activity.getOkText().equals("编辑");
	}

  private final Act_RemindAdd activity;
}
