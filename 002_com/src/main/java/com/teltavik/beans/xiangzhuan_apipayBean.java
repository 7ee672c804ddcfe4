package com.teltavik.beans;

import com.dalvavo.crypt.Md5Utils;

/** A signed request to the mobile top-up server (see RequestBean). */
public class xiangzhuan_apipayBean extends RequestBean {
	private String body;
	private String gameAccount;
	private String goodsValue;
	private String notifyURL;
	private String ptOrderNo;
	private String subject;
	private String sign;

	public void setBody(String body) {
		this.body = body;
	}

	public void setGameAccount(String gameAccount) {
		this.gameAccount = gameAccount;
	}

	public void setGoodsValue(String goodsValue) {
		this.goodsValue = goodsValue;
	}

	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}

	public void setPtOrderNo(String ptOrderNo) {
		this.ptOrderNo = ptOrderNo;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/** Signs the request: sign is the MD5 of the other values in their order. */
	public void signSelf() {
		sign = Md5Utils.md5(body + gameAccount + goodsValue + notifyURL + ptOrderNo + subject);
	}
}
