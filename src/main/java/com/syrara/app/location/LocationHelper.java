/*
 * Sets up a location client that reports each fix to a LocationReceiver, and holds the image and
 * text views that the receiver updates. Construction registers the listener and applies the
 * options, so startLocation is the only call needed to request a fix; bindViews is optional.
 */
package com.syrara.app.location;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

public class LocationHelper {
	Context context;

	public LocationHelper(Context context) {
		this.context = context;
		locationClient = new LocationClient(context.getApplicationContext());
		// Field initializers run before the constructor body, so locationListener is already built
		// here even though it is declared further down, and locationClient = null does not
		// overwrite the new client.
		locationClient.registerLocationListener(locationListener);
		configureOption();
	}

	private void configureOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);
		option.setCoorType(coorType);
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
	}

	private LocationMode locationMode = LocationMode.Hight_Accuracy;
	private String coorType = "bd09ll";
	LocationClient locationClient = null;
	private BDLocationListener locationListener = new LocationReceiver(this);
	ImageView imageView = null;
	TextView textView = null;

	public void startLocation() {
		locationClient.start();
	}

	public void bindViews(ImageView imageView, TextView textView) {
		this.imageView = imageView;
		this.textView = textView;
	}

}
