// Stand-in for the Baidu location SDK's LocationClient: a location device that reports the point of
// the location setting (stubs/location.properties, see LocationSetting) as a BDLocation.
// After start() it delivers a fix to every registered listener on the main thread (the listeners
// touch views): once when the scan span is 0, otherwise every span ms until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			if (!started)
				return;
			int span = option.scanSpan;
			if (span <= 0)
				started = false;
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
				l.onReceiveLocation(location);
			// A listener may have stopped or restarted the client meanwhile.
			if (started && span > 0 && !handler.hasCallbacks(this))
				handler.postDelayed(this, span);
		}
	};

	/** The context is not needed: the device is the setting. */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts (or restarts) locating: the first fix is posted at once. */
	public void start() {
		started = true;
		handler.removeCallbacks(fix);
		handler.post(fix);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(fix);
	}

	private BDLocation locate() {
		LocationSetting s = LocationSetting.read();
		if (option.isNeedAddress)
			return new BDLocation(s.latitude, s.longitude, s.city, s.address);
		return new BDLocation(s.latitude, s.longitude, null, null);
	}
}
