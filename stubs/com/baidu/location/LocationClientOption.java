// Stand-in for the Baidu location SDK's LocationClientOption: the settings a LocationClient uses.
// Only the scan span and the address flag change what the stand-in client reports; the mode, the
// coordinate type (the setting is already bd09ll) and the GPS flag are kept and not used.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType;
	int scanSpan;
	boolean isNeedAddress;
	boolean openGps;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** 0: one fix after start(); otherwise a fix every span ms until stop(). */
	public void setScanSpan(int span) {
		this.scanSpan = span;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
