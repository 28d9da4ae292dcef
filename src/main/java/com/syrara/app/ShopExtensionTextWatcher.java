/*
 * onTextChanged records the newest text, and afterTextChanged uses it to refresh the
 * remaining-count label and cut the overflow. The cursor position is read from
 * activity.descriptionEdit, so this watcher must be attached to that field.
 */
package com.syrara.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Shows how many characters remain and trims input that goes past activity.maxLength.
 */
class ShopExtensionTextWatcher implements TextWatcher {
  final Act_ShopExtension activity;
  private int selStart;
  private int selEnd;
  private CharSequence lastText;

  ShopExtensionTextWatcher(Act_ShopExtension activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    lastText = s;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
    // NOP
  }

  @Override
  public void afterTextChanged(Editable s) {
    // The count can briefly go negative. For example, with maxLength 70 and 71 characters it shows
    // -1 before the trim below runs.
    int l = activity.maxLength - s.length();
    ((TextView) activity.findViewById(R.id.tv_num)).setText("还能输入" + l + "个文字");
    selStart = activity.descriptionEdit.getSelectionStart();
    selEnd = activity.descriptionEdit.getSelectionEnd();
    if (lastText.length() > activity.maxLength) {
      // Deletes from one before the cursor start through the cursor end, so the character just
      // typed is removed. setText then fires this watcher again, which recomputes the label from
      // the shorter text.
      s.delete(selStart - 1, selEnd);
      int tempSelection = selEnd;
      activity.descriptionEdit.setText(s);
      // setText would otherwise move the cursor, so the saved end position is restored.
      activity.descriptionEdit.setSelection(tempSelection);
    }
  }
}
