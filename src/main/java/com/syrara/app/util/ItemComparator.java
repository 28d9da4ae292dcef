/*
 * Orders CarInfo items by postcode, putting "@" before every other key and "#" after every other
 * key; all other keys use natural String order. Equal keys are checked first, so two "@" items
 * tie. Example: "B","@","#","A" sort as "@","A","B","#".
 */
package com.syrara.app.util;

import com.syrara.app.model.CarInfo;

import java.util.Comparator;

public class ItemComparator implements Comparator {
	public int compareKeys(final CarInfo item1, final CarInfo item2) {
		if (item1.getPostcode().equals(item2.getPostcode()))
			return 0;
		if (item1.getPostcode().equals("@") || item2.getPostcode().equals("#"))
			return -1;
		if (item1.getPostcode().equals("#") || item2.getPostcode().equals("@"))
			return 1;

		return item1.getPostcode().compareTo(item2.getPostcode());
	}

	@Override
	public int compare(final Object itemA, final Object itemB) {
		return compareKeys((CarInfo) itemA, (CarInfo) itemB);
	}
}
