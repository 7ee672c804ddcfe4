package com.teltavik.beans;

/** The top-up server's answer to a pay request: the pay info that the third-party pay takes. */
public class ApiPayResult extends ResultBean {
	public String getPayinfo() {
		return json.optString("payinfo");
	}
}
