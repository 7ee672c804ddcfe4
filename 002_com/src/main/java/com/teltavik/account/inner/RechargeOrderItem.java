package com.teltavik.account.inner;

import android.text.TextUtils;

/**
 * A recharge order of the user.
 */
public class RechargeOrderItem {
	private String orderId = "";
	private String amount = "";
	private String status = "";
	private String payWay = "";
	private String createTime = "";
	private String payTime = "";
	private String itemName = "";
	private String remark = "";
	private String orderType = "";
	private String orderCode = "";

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	/** An order without an id is left out of the list. */
	public boolean isValid() {
		return !TextUtils.isEmpty(orderId);
	}

	public java.util.Date getDate() throws java.text.ParseException {
		return new java.text.SimpleDateFormat("yyyyMMddHHmmss").parse(createTime);
	}

	/** The fee in fen. */
	public int getFee() {
		try {
			return Integer.parseInt(amount);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Wo coins bought, one a yuan as the recharge page says, counted like the fee in hundredths. */
	public int getPoints() {
		return getFee();
	}

	public int getGiftPoints() {
		return getFee();
	}

	public String getPayTypeId() {
		return payWay;
	}

	public String getPayWayName() {
		return "";
	}
}
