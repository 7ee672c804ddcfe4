package com.teltavik.beans;

/** A request to the pay server (see RequestBean). */
public class CardBindInfoBean extends RequestBean {
	private String identityid;

	public void setIdentityid(String identityid) {
		this.identityid = identityid;
	}
}
