package com.teltavik.beans;

/** A request to the pay server (see RequestBean). */
public class QueryBankCardBean extends RequestBean {
	private String cardno;

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}
}
