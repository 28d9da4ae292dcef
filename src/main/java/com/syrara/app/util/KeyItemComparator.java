package com.syrara.app.util;

import com.syrara.app.model.VehicleInfo;

import java.util.Comparator;

public class KeyItemComparator implements Comparator {
	public int compareKeys(final VehicleInfo item1, final VehicleInfo item2) {
		if (item1.getTransmission().equals(item2.getTransmission()))
			return 0;
		if (item1.getTransmission().equals("@")
				|| item2.getTransmission().equals("#"))
			return -1;
		if (item1.getTransmission().equals("#")
				|| item2.getTransmission().equals("@"))
			return 1;

		return item1.getTransmission().compareTo(item2.getTransmission());
	}

	@Override
	public int compare(final Object itemA, final Object itemB) {
		return compareKeys((VehicleInfo) itemA, (VehicleInfo) itemB);
	}
}
