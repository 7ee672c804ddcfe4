package com.teltavik.beans;

/** The top-up server's answer about a number and a face value: where the number is, and the price. */
public class InquireResult extends ResultBean {
	public String getGoodsValue() {
		return json.optString("goodsValue");
	}

	public String getGoodsName() {
		return json.optString("goodsName");
	}

	public String getGoodsSale() {
		return json.optString("goodsSale");
	}

	public String getGoodsId() {
		return json.optString("goodsId");
	}

	public String getCityName() {
		return json.optString("cityName");
	}

	public String getProvinceName() {
		return json.optString("provinceName");
	}

	public String getIspName() {
		return json.optString("ispName");
	}
}
