/*
 * Describes one grid menu cell as plain strings: a title, an icon kept as text, the name of a
 * class to open, an aid and a URL. Every field is stored and returned as given, and nothing here
 * parses the icon or checks that the class name resolves.
 */
package com.syrara.app.model;

/**
 * One grid cell: title, icon (a drawable id as text, or an image URL), the class name of the
 * activity to open, its aid and an optional URL.
 */
public class GridItem {
	private String aid;
	private String title;
	private String icon;
	private String className;
	// Nothing sets type, so getType returns null.
	private String type;
	private String url;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
