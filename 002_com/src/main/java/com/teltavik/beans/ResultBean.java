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

	public void print() {
		android.util.Log.i("HttpManager", getClass().getSimpleName() + " " + json);
	}
}
