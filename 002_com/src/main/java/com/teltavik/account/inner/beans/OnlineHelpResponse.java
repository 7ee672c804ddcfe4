package com.teltavik.account.inner.beans;

import org.json.JSONObject;

/**
 * The online help text (online_info reply).
 */
public class OnlineHelpResponse {
	private String content = "";

	public void parseFromJson(JSONObject jsonobj) {
		this.content = jsonobj.optString("content");
	}

	public String getContent() {
		return content;
	}
}
