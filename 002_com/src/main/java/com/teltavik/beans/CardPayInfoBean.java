package com.teltavik.beans;

/** A request to the pay server (see RequestBean). */
public class CardPayInfoBean extends RequestBean {
	private int paytype;
	private String bindid;
	private String cardno;
	private String validthru;
	private String cvv2;
	private String phone;
	private String owner;
	private String idcard;
	private String idcardtype;
	private String cporderid;
	private String ordertime;
	private String consumecode;
	private String cpid;
	private String channelid;
	private String identityid;
	private String tempidentityid;
	private String imsi;
	private int terminaltype;
	private String terminalid;
	private String assistantid;
	private String sdkversion;
	private String preorderid;
	private int feetype;
	private int payfee;
	private String cppointname;

	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}

	public void setBindid(String bindid) {
		this.bindid = bindid;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public void setValidthru(String validthru) {
		this.validthru = validthru;
	}

	public void setCvv2(String cvv2) {
		this.cvv2 = cvv2;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setIdcardtype(String idcardtype) {
		this.idcardtype = idcardtype;
	}

	public void setCporderid(String cporderid) {
		this.cporderid = cporderid;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public void setConsumecode(String consumecode) {
		this.consumecode = consumecode;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public void setIdentityid(String identityid) {
		this.identityid = identityid;
	}

	public void setTempidentityid(String tempidentityid) {
		this.tempidentityid = tempidentityid;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setTerminaltype(int terminaltype) {
		this.terminaltype = terminaltype;
	}

	public void setTerminalid(String terminalid) {
		this.terminalid = terminalid;
	}

	public void setAssistantid(String assistantid) {
		this.assistantid = assistantid;
	}

	public void setSdkversion(String sdkversion) {
		this.sdkversion = sdkversion;
	}

	public void setPreorderid(String preorderid) {
		this.preorderid = preorderid;
	}

	public void setFeetype(int feetype) {
		this.feetype = feetype;
	}

	public void setPayfee(int payfee) {
		this.payfee = payfee;
	}

	public void setCppointname(String cppointname) {
		this.cppointname = cppointname;
	}
}
