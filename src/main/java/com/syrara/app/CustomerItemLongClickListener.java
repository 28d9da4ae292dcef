package com.syrara.app;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.syrara.app.model.CarInfo;

// 列表项长按监听器
class CustomerItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final Act_CustomerEdit activity;

	CustomerItemLongClickListener(Act_CustomerEdit activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		CarInfo car = (CarInfo) parent
				.getItemAtPosition(position);
		// This value is the id that CustomerCarDeleteClickListener later passes to the delete task.
		activity.pressedCarId = car.getBirthday();
		// 显示删除弹窗
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// The offset is measured from the bottom. For example, screenHeight 1200 with the row top
		// at 400 gives 800.
		activity.deletePopup.showAtLocation(activity.carListView,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				activity.screenHeight - location[1]);
		// Returning true consumes the long press, so no normal item click follows.
		return true;
	}
}
