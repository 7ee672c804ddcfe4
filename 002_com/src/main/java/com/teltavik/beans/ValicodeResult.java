package com.teltavik.beans;

import org.json.JSONObject;

/** The phone-fare server's answer to a code request: "0" or an error code, and the code itself when it is handed back. */
public class ValicodeResult {
	private JSONObject json;

	public ValicodeResult(JSONObject json) {
		this.json = json;
	}

	public String getCode() {
		return json.optString("code");
	}

	public String getVerifycode() {
		return json.optString("verifycode");
	}

	public String getDelaysec() {
		return json.optString("delaysec", "0");
	}
}
