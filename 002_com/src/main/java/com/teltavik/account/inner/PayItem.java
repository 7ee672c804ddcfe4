package com.teltavik.account.inner;

import java.io.Serializable;

/**
 * One recharge item (cons item) that a pay type offers.
 */
public class PayItem implements Serializable {
	private String itemId = "";
	private String phoneId = "";
	private String itemName = "";
	private String extra = "";
	private String rewardPoint = "";

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getPhoneId() {
		return phoneId;
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/** The item's extra field, sent as its fee. */
	public String getPayFee() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getRewardPoint() {
		return rewardPoint;
	}

	public void setRewardPoint(String rewardPoint) {
		this.rewardPoint = rewardPoint;
	}

	/** The price in fen. */
	public int getPrice() {
		try {
			return Integer.parseInt(getPayFee());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
