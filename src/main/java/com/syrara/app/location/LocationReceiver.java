/*
 * Handles each location fix. It stores the coordinates and city in YycApplication's static fields
 * and shows the address, or a fixed failure message, in the bound text view. It starts a region
 * lookup when none is saved, announces the first fix once, and stops the location client.
 */
package com.syrara.app.location;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syrara.app.app.YycApplication;
import com.syrara.app.util.AppUtils;

public class LocationReceiver implements BDLocationListener {

	final LocationHelper lbs;

	public LocationReceiver(LocationHelper lbs) {
		this.lbs = lbs;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix returns early without stopping the client.
		if (null == location)
			return;
		String city = location.getCity();
		// Removes every 市 character from the city name; a null or empty city is passed on
		// unchanged.
		if (!TextUtils.isEmpty(city))
			city = city.replaceAll("市", "");

		YycApplication.latitude = location.getLatitude();
		YycApplication.longitude = location.getLongitude();
		YycApplication.locatedCity = city;
		if (null != lbs.imageView)
			lbs.imageView.clearAnimation();
		if (null != lbs.textView) {
			if (TextUtils.isEmpty(location.getAddrStr()))
				lbs.textView.setText("定位失败，请刷新重试!");
			else
				lbs.textView.setText(location.getAddrStr());
		}
		
		// Look up the region only if none has been saved yet
		if(TextUtils.isEmpty(AppUtils.getRegionName(lbs.context)))
		new RegionLoadTask(lbs).execute(city);
		// The flag is cleared before the broadcast and toast, so they happen once per reset of
		// firstRun.
		if (YycApplication.firstRun) {
			YycApplication.firstRun = false;
			lbs.context.sendBroadcast(new Intent("sms.receiver.city"));
			if (!TextUtils.isEmpty(location.getAddrStr()))
				Toast.makeText(lbs.context, location.getAddrStr(),
						Toast.LENGTH_LONG).show();
		}

		lbs.locationClient.stop();
	}

}
