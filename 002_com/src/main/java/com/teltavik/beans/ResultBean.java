package com.teltavik.beans;

import org.json.JSONObject;

/** An answer of the pay server: its JSON body, read by the getters of each kind. */
public class ResultBean {
	protected JSONObject json = new JSONObject();

	public ResultBean parse(JSONObject json) {
		this.json = json;
		return this;
	}

	public int getCode() {
		return json.optInt("code", -1);
	}

	public String getMsg() {
		return json.optString("msg");
	}

	/** The account's Wo coins after a Wo-coin payment or recharge, in fen. */
	public String getPoint() {
		return json.optString("point");
	}

	public void print() {
		android.util.Log.i("HttpManager", getClass().getSimpleName() + " " + json);
	}
}
