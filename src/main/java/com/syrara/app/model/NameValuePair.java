/*
 * Holds one key with its label. Both strings are stored and returned as given, and nothing
 * enforces unique keys.
 */
package com.syrara.app.model;

/**
 * A key and its label, as one entry of a filter or selection list.
 */
public class NameValuePair {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
