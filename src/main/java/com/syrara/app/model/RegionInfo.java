/*
 * Holds one region as three strings, a code, a name and a level, each set and returned unchanged.
 * The level is a plain string, so any sorting or grouping by it happens outside this class.
 */
package com.syrara.app.model;

/**
 * One city of the city list: code, name and pinyin first letter (level).
 */
public class RegionInfo {
	private String regionCode;
	private String regionName;
	private String regionLevel;

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getRegionLevel() {
		return regionLevel;
	}

	public void setRegionLevel(String regionLevel) {
		this.regionLevel = regionLevel;
	}
}
