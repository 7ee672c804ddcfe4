package com.teltavik.account.inner;

/**
 * An activity notice: its end time (code) and its text.
 */
public class ActivityItem {
	private final String code;
	private final String title;

	public ActivityItem(String code, String title) {
		this.code = code;
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}
}
