package com.teltavik.beans;

/** A request to the pay server (see RequestBean). */
public class BindsetRequestBean extends RequestBean {
	private String bindid;
	private int optype;
	private String paychannel;
	private String identityid;

	public void setBindid(String bindid) {
		this.bindid = bindid;
	}

	public void setOptype(int optype) {
		this.optype = optype;
	}

	public void setPaychannel(String paychannel) {
		this.paychannel = paychannel;
	}

	public void setIdentityid(String identityid) {
		this.identityid = identityid;
	}
}
