// Stand-in for the Baidu map SDK's MyLocationData: the device position shown on the map's
// my-location layer, built with MyLocationData.Builder.
package com.baidu.mapapi.map;

public class MyLocationData {

	public final double latitude;
	public final double longitude;
	public final float accuracy; // metres
	public final float direction; // degrees

	MyLocationData(Builder b) {
		this.latitude = b.latitude;
		this.longitude = b.longitude;
		this.accuracy = b.accuracy;
		this.direction = b.direction;
	}

	public static class Builder {
		double latitude;
		double longitude;
		float accuracy;
		float direction;

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
