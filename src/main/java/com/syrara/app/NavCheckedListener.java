/*
 * Turns the main screen's bottom tab bar into launchers: picking the shop, service or me tab opens
 * Act_Shop, Act_OrderList or Act_Me, then the home tab is checked again.
 */
package com.syrara.app;

import android.content.Intent;
import android.widget.RadioGroup;

class NavCheckedListener
	implements RadioGroup.OnCheckedChangeListener 
{
	final MainActivity activity;

	NavCheckedListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// other tabs open their own screen and the home tab stays selected
		if (checkedId != activity.homeTab.getId())
		{				
			if (checkedId == activity.shopTab.getId())
			{
				activity.startActivity(new Intent(activity.context, Act_Shop.class));
				// Re-checking the home tab fires this listener again with the home id, which the
				// outer test ignores, so no loop occurs.
				activity.homeTab.setChecked(true);
			} else if (checkedId == activity.serveTab.getId())
			{
				activity.startActivity(new Intent(activity.context, Act_OrderList.class));
				activity.homeTab.setChecked(true);
			} else if (checkedId == activity.meTab.getId())
			{
				activity.startActivity(new Intent(activity.context, Act_Me.class));
				activity.homeTab.setChecked(true);
			}
		}
	}
}
