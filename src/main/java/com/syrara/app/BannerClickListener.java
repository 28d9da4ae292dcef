/*
 * Handles taps on the main screen's banner by opening the current item's address in WapActivity,
 * with the item name as the title extra.
 */
package com.syrara.app;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syrara.app.model.BannerInfo;

class BannerClickListener implements View.OnClickListener {
	final MainActivity activity;

	BannerClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The banner position indexes bannerItems. An item without an address opens nothing.
		int position = activity.banner.getPosition();
		BannerInfo bannerTmp = (BannerInfo) activity.bannerItems.get(position);
		// Both a null entry and a null or empty address are skipped, since TextUtils.isEmpty
		// treats null and an empty string alike.
		if (bannerTmp != null) {
			if (!TextUtils.isEmpty(bannerTmp.getAddress())) {
				Intent intent = new Intent(activity.context,
						WapActivity.class);
				intent.putExtra("_title", bannerTmp.getName());
				intent.putExtra("_url", bannerTmp.getAddress());
				activity.startActivity(intent);
			}
		}
	}
}
