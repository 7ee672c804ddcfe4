package com.teltavik.account.inner;

/**
 * A privilege of the user.
 */
public class PrivilegeItem {
	private final String id;
	private final String name;
	private final String description;

	public PrivilegeItem(String id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
