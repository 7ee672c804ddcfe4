package com.teltavik.account.inner;

import android.text.TextUtils;

/**
 * A record of points the user got.
 */
public class PointAddItem {
	private String itemId = "";
	private String itemTime = "";
	private String orderId = "";
	private String pointAmount = "";
	private String typeName = "";
	private String status = "";
	private String remark = "";

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemTime() {
		return itemTime;
	}

	public void setItemTime(String itemTime) {
		this.itemTime = itemTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPointAmount() {
		return pointAmount;
	}

	public void setPointAmount(String pointAmount) {
		this.pointAmount = pointAmount;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/** A record without an amount is left out of the list. */
	public boolean isValid() {
		return !TextUtils.isEmpty(pointAmount);
	}
}
