package com.teltavik.beans;

/** A request to the pay server (see RequestBean). */
public class xiangzuan_notifyRequestBean extends RequestBean {
	private String orderid;
	private String cityName;
	private String goodsId;
	private String goodsName;
	private int goodsSale;
	private int goodsValue;
	private String ispName;
	private String provinceName;
	private String usercode;

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setGoodsSale(int goodsSale) {
		this.goodsSale = goodsSale;
	}

	public void setGoodsValue(int goodsValue) {
		this.goodsValue = goodsValue;
	}

	public void setIspName(String ispName) {
		this.ispName = ispName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
}
