package com.teltavik.account.inner;

/**
 * A business the user has ordered, and since when.
 */
public class UserOrder {
	private final String bizCode;
	private final String effectDate;

	public UserOrder(String bizCode, String effectDate) {
		this.bizCode = bizCode;
		this.effectDate = effectDate;
	}

	public String getBizCode() {
		return bizCode;
	}

	public String getEffectDate() {
		return effectDate;
	}
}
