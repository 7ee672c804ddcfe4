package com.teltavik.account.inner.beans;

/**
 * A privilege record (user_privilege reply): its name, title and description.
 */
public class PrivilegeItem {
	private String name = "";
	private String title = "";
	private String description = "";

	public void setName(String v) {
		this.name = v;
	}

	public void setTitle(String v) {
		this.title = v;
	}

	public void setDescription(String v) {
		this.description = v;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
