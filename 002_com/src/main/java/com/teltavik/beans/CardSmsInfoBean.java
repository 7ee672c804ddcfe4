package com.teltavik.beans;

/** A request to the pay server (see RequestBean). */
public class CardSmsInfoBean extends RequestBean {
	private String orderid;
	private String validatecode;

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setValidatecode(String validatecode) {
		this.validatecode = validatecode;
	}
}
