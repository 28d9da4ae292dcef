/*
 * Callback through which NumberPicker reports each value change to whoever registered it.
 */
package com.syrara.app.view.picker;

/**
 * Called by NumberPicker with the old and the new value when scrolling or flinging changes it.
 */
public interface OnValueChangeListener {
	void onValueChange(NumberPicker picker, int oldVal, int newVal);
}
