/*
 * Keeps the car edit page's priceId in step with the price spinner by looking up the selected
 * position in priceItems and taking that entry's dictionary code.
 */
package com.syrara.app;

import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.DictEntry;

/**
 * 车辆信息编辑页下拉项选中监听器。
 */
class CarSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

	/** 车辆信息编辑页 */
	final Act_CarEdit editActivity;

	/**
	 * 构造器。
	 * @param act 车辆信息编辑页
	 */
	CarSpinnerSelectedListener(Act_CarEdit act) {
		this.editActivity = act;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The callback's position is replaced by the price spinner's own selection, so priceId
		// follows that spinner whichever one fired.
		position = editActivity.priceSpinner.getSelectedItemPosition();
		editActivity.priceId = ((DictEntry) editActivity.priceItems.get(position)).getDictCode();
	}
	@Override
	public void onNothingSelected(AdapterView parent) {}
}
