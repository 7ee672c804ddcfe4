package com.teltavik.account.inner;

import android.text.TextUtils;

/**
 * A record of points the user spent.
 */
public class ConsumeRecord {
	private String id = "";
	private String orderId = "";
	private String pointAmount = "";
	private String desc = "";
	private String status = "";
	private String time = "";
	private String typeName = "";
	private String remark = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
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

	public java.util.Date getDate() throws java.text.ParseException {
		return new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse(time);
	}

	/** The points spent. */
	public int getAmount() {
		try {
			return Integer.parseInt(pointAmount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getAppName() {
		return desc;
	}

	public String getGoodsName() {
		return typeName;
	}

	public String getDeveloper() {
		return remark;
	}
}
