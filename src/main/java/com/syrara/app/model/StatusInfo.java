/*
 * Holds one parsed reply as a boolean flag and three strings. They are set after parsing and read
 * by whatever checks the outcome.
 */
package com.syrara.app.model;

/**
 * Parsed reply envelope (ApiClient.parseResponse): enabled is "status", title the "code",
 * content the "errMsg" and remark the "data" object as JSON text.
 */
public class StatusInfo {
	/**
	 * Starts false, so a reply whose flag was never set reads as not enabled.
	 */
	private boolean enabled = false;
	private String title;
	private String content;
	private String remark;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
