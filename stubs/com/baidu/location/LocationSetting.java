// Stand-in helper (not part of the Baidu location SDK): reads the location setting that the stand-in
// LocationClient reports as the device's position and the stand-in GeoCoder answers from.
// The setting is the plain properties file stubs/location.properties (UTF-8), read relative to the
// working directory, which is the project root when Maven runs the tests.
package com.baidu.location;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class LocationSetting {

	public static final File FILE = new File("stubs/location.properties");

	public final double latitude;
	public final double longitude;
	public final String city;
	public final String address;

	private LocationSetting(Properties p) {
		latitude = Double.parseDouble(p.getProperty("latitude").trim());
		longitude = Double.parseDouble(p.getProperty("longitude").trim());
		city = p.getProperty("city", "").trim();
		address = p.getProperty("address", "").trim();
	}

	/** Reads the setting afresh on each call. */
	public static LocationSetting read() {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(FILE), StandardCharsets.UTF_8)) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("location setting not readable: " + FILE.getAbsolutePath(), e);
		}
		return new LocationSetting(p);
	}
}
