package com.qualeren.twvasayoC442baidu;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders maps by the string value stored under one key.
 */
final class MapKeyComparator implements Comparator {

	final StoreList activity;
	private final String key;

	public MapKeyComparator(StoreList activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	public final int compare(Object map0, Object map1) {
		Map<String, String> first = (Map<String, String>) map0;
		Map<String, String> second = (Map<String, String>) map1;
		String firstValue = first.get(key);
		String secondValue = second.get(key);
		// This is a plain string comparison, so numbers sort right only when the strings have a
		// fixed width. Maps that lack the key sort last.
		if (firstValue == null || secondValue == null) {
			return (firstValue == null ? 1 : 0) - (secondValue == null ? 1 : 0);
		}
		return firstValue.compareTo(secondValue);
	}
}
