/*
 * Holds an order id and an order time filled by parseFromJson; each stays an empty string until
 * parsed, and also when its key is missing.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderInfo implements Serializable {


	private String orderId = "";
	private String orderTime = "";


	public String getOrderId() {
		return orderId;
	}

	public void parseFromJson(JSONObject jsonObject) {
		this.orderId = jsonObject.optString("order_id");
		this.orderTime = jsonObject.optString("order_time");
	}

	public String getOrderTime() {
		return orderTime;
	}
}
