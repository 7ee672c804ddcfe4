package com.teltavik.beans;

/** A request to the pay server (see RequestBean). */
public class Cardquotainfo extends RequestBean {
	private String identityid;
	private String cardno;
	private String name;
	private String money;

	public void setIdentityid(String identityid) {
		this.identityid = identityid;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	/** A change of the card's limit name to money (yuan), which the answer then holds. */
	public void setQuota(String name, String money) {
		this.name = name;
		this.money = money;
	}
}
