/*
 * Passes each finished edit of an EditTextDel back to it, so that the clear icon follows the text.
 */
package com.syrara.app.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes an EditTextDel's clear icon whenever its text changes.
 */
class ClearIconWatcher implements TextWatcher {
	final EditTextDel editText;

	ClearIconWatcher(EditTextDel editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after the text is final, so length() sees the new text, including the empty text
		// that a clear tap sets.
		editText.refreshClearIcon();
	}
}
