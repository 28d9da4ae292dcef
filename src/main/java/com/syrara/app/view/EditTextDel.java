/*
 * Puts a clear icon in an EditText's right drawable slot. A watcher installed at construction
 * calls refreshClearIcon after every edit, and a tap released over the shown icon empties the
 * text, which then hides the icon.
 */
package com.syrara.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框。The icon shows at the right while the field is enabled and holds text;
 * tapping it empties the field.
 */
public class EditTextDel extends EditText {
	private Drawable clearIcon;

	public EditTextDel(Context context) {
		super(context);
		init();
	}

	public EditTextDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		clearIcon = getResources().getDrawable(android.R.drawable.ic_delete);
		// setCompoundDrawables draws with the drawable's own bounds, which start empty, so they
		// are set here once.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		addTextChangedListener(new ClearIconWatcher(this));
		refreshClearIcon();
	}

	/**
	 * 刷新清除图标: shown only on an enabled field with text, so a disabled field never shows it.
	 */
	public void refreshClearIcon() {
		// Changing the enabled state does not call this, so code that toggles setEnabled has to
		// call it to update the icon.
		setClearIconVisible(isEnabled() && length() > 0);
	}

	/**
	 * 隐藏清除图标, until the text next changes.
	 */
	public void hideClearIcon() {
		setClearIconVisible(false);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Index 2 is the right slot; the left, top and bottom drawables are kept.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点击清除图标清空内容
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearIcon
				&& event.getX() > getWidth() - getTotalPaddingRight()) {
			// This counts as a tap on the icon only on release, only while the icon is shown, and
			// only with x inside the total right padding, which includes the icon's width.
			setText("");
		}
		return super.onTouchEvent(event);
	}
}
