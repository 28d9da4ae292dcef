/*
 * Keeps the reminder text within activity.maxLength and shows in tv_num how many characters
 * remain.
 */
package com.syrara.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class RemindTextWatcher implements TextWatcher {

  /**
   * Holds the text as last seen in onTextChanged. That callback runs before afterTextChanged, so
   * the field is set by the time the length check reads it.
   */
  private CharSequence lastText;

  private int selectionStart;

  private int selectionEnd;

  RemindTextWatcher(Act_RemindAdd activity) {
    this.activity = activity;
  }

  /**
   * @category 字数控制
   *
   * */
  @Override
  public void afterTextChanged(Editable editable) {
    TextView numText = ((TextView) activity.findViewById(R.id.tv_num));
    // With maxLength 200 and 195 characters typed, the counter reads 5.
    int i = activity.maxLength - editable.length();
    numText.setText("还能输入" + i + "个文字");

//记录光标的位置
    selectionStart = activity.descriptionEdit.getSelectionStart();
    selectionEnd = activity.descriptionEdit.getSelectionEnd();
    if (lastText.length() > activity.maxLength) {
      // When the limit is exceeded, this removes the one character just before the cursor.
      editable.delete(selectionStart - 1, selectionEnd);
      int k = selectionEnd;
      activity.descriptionEdit.setText(editable);
      activity.descriptionEdit.setSelection(k);
      return;
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    lastText = text;
  }

  private final Act_RemindAdd activity;
}
