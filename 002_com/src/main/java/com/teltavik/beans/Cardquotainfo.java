package com.teltavik.beans;

/** A request to the pay server (see RequestBean). */
public class Cardquotainfo extends RequestBean {
	private String identityid;
	private String cardno;

	public void setIdentityid(String identityid) {
		this.identityid = identityid;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
}
