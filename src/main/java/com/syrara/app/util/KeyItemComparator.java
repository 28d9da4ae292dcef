/*
 * Orders CustomerInfo items by their transmission string, putting "@" first and "#" last; all
 * other values use natural String order. Equal values are tested first and return 0, so two "#"
 * items tie rather than both counting as greater.
 */
package com.syrara.app.util;

import com.syrara.app.model.CustomerInfo;

import java.util.Comparator;

public class KeyItemComparator implements Comparator {
	public int compareKeys(final CustomerInfo item1, final CustomerInfo item2) {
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
		return compareKeys((CustomerInfo) itemA, (CustomerInfo) itemB);
	}
}
