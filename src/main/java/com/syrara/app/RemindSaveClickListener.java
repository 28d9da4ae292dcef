/*
 * Runs the OK button of the reminder screen as a two-state toggle keyed on its label. "编辑" unlocks
 * the text for editing, and any other label saves it.
 */
package com.syrara.app;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class RemindSaveClickListener implements View.OnClickListener {
	RemindSaveClickListener(Act_RemindAdd activity) {
		this.activity = activity;
	}

  /**
   * @category 修改提醒信息
   *
   * */
	@Override
	public void onClick(View view) {
		if (activity.getOkText().equals("编辑")) {
			activity.setOkText("保存");
			activity.descriptionEdit.setEnabled(true);
			Editable localEditable = activity.descriptionEdit.getText();
			// Puts the cursor after the last character so typing continues the existing text.
			Selection.setSelection(localEditable, localEditable.length());
		} else {
			String str = activity.descriptionEdit.getText().toString().trim();
			// The input is trimmed first, so text of only spaces counts as empty and is not sent.
			if (TextUtils.isEmpty(str)) {
				Toast.makeText(activity.context, "提醒内容不能为空!",
						Toast.LENGTH_LONG).show();
			} else {
				new RemindSaveTask(activity).execute(new String[] { str });
			}
		}
		activity.descriptionEdit.refreshClearIcon();
	}

  private final Act_RemindAdd activity;
}
