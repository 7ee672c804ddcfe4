/*
 * Mutable serializable pair of a code and a description; both start as empty strings, and the
 * setters store any value given, null included.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

public class CodeDescription implements Serializable {

	private String code = "";
	private String description = "";

	public CodeDescription() {
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(final String v) {
		this.code = v;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(final String v) {
		this.description = v;
	}

}
