package com.teltavik.beans;

/** A bank card bound to the account, as the card server lists it. */
public class CardBindBean extends ResultBean {
	public String getBindid() {
		return json.optString("bindid");
	}

	public String getCardlast() {
		return json.optString("cardlast");
	}

	public String getCardname() {
		return json.optString("cardname");
	}

	public String getCardno() {
		return json.optString("cardno");
	}

	public String getPaychannel() {
		return json.optString("paychannel");
	}
}
