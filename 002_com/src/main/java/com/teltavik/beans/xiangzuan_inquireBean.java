package com.teltavik.beans;

import com.dalvavo.crypt.Md5Utils;

/** A signed request to the mobile top-up server (see RequestBean). */
public class xiangzuan_inquireBean extends RequestBean {
	private String gameAccount;
	private String goodsValue;
	private String sign;

	public void setGameAccount(String gameAccount) {
		this.gameAccount = gameAccount;
	}

	public void setGoodsValue(String goodsValue) {
		this.goodsValue = goodsValue;
	}

	/** Signs the request: sign is the MD5 of the other values in their order. */
	public void signSelf() {
		sign = Md5Utils.md5(gameAccount + goodsValue);
	}
}
