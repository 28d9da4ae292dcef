/*
 * Pairs a dictionary code with the name shown for it. Both are plain strings, null until set and
 * returned unchanged.
 */
package com.syrara.app.model;

/**
 * One dictionary item: code and display name.
 */
public class DictEntry {
	private String dictCode;
	private String dictName;

	public String getDictCode() {
		return dictCode;
	}

	public void setDictCode(String dictCode) {
		this.dictCode = dictCode;
	}

	public String getDictName() {
		return dictName;
	}

	public void setDictName(String dictName) {
		this.dictName = dictName;
	}
}
