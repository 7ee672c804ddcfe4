package com.teltavik.account.inner.beans;

import org.json.JSONObject;

/**
 * A recharge order as the server sends it (query_recharge_orders).
 */
public class RechargeOrderBean {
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

	public void parseFromJson(JSONObject jsonobj) {
		this.orderId = jsonobj.optString("order_id");
		this.amount = jsonobj.optString("amount");
		this.status = jsonobj.optString("status");
		this.payWay = jsonobj.optString("pay_way");
		this.createTime = jsonobj.optString("create_time");
		this.payTime = jsonobj.optString("pay_time");
		this.itemName = jsonobj.optString("item_name");
		this.remark = jsonobj.optString("remark");
		this.orderType = jsonobj.optString("order_type");
		this.orderCode = jsonobj.optString("order_code");
	}

	public String getOrderId() {
		return orderId;
	}

	public String getAmount() {
		return amount;
	}

	public String getStatus() {
		return status;
	}

	public String getPayWay() {
		return payWay;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getItemName() {
		return itemName;
	}

	public String getRemark() {
		return remark;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getOrderCode() {
		return orderCode;
	}
}
