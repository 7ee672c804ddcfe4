package com.teltavik.account.inner.beans;

/**
 * A point detail record as the server sends it; AccountOperations reads it as a PointAddItem.
 */
public class PointAddItemBean {
	private String pointValue = "";
	private String pointType = "";
	private String pointTypeName = "";
	private String effectDate = "";
	private String expireDate = "";
	private String balanceBefore = "";
	private String balanceAfter = "";

	public void setPointValue(String v) {
		this.pointValue = v;
	}

	public void setPointType(String v) {
		this.pointType = v;
	}

	public void setPointTypeName(String v) {
		this.pointTypeName = v;
	}

	public void setEffectDate(String v) {
		this.effectDate = v;
	}

	public void setExpireDate(String v) {
		this.expireDate = v;
	}

	public void setBalanceBefore(String v) {
		this.balanceBefore = v;
	}

	public void setBalanceAfter(String v) {
		this.balanceAfter = v;
	}

	public String getItemId() {
		return pointType;
	}

	public String getItemTime() {
		return effectDate;
	}

	public String getOrderId() {
		return "";
	}

	public String getPointAmount() {
		return pointValue;
	}

	public String getTypeName() {
		return pointTypeName;
	}

	public String getStatus() {
		return "";
	}

	public String getRemark() {
		return expireDate;
	}
}
