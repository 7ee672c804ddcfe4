package com.teltavik.beans;

/** A request to the pay server (see RequestBean). */
public class ValidataCode extends RequestBean {
	private String orderid;
	private String paychannel;

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPaychannel(String paychannel) {
		this.paychannel = paychannel;
	}
}
