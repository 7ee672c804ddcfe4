package com.teltavik.account.inner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client the host app registered the SDK with, as JSON for the host.
 */
public class ClientInfoBuilder {
	private final String clientId;
	private final String clientKey;

	public ClientInfoBuilder(String clientId, String clientKey) {
		this.clientId = clientId;
		this.clientKey = clientKey;
	}

	public String build() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("client_id", clientId);
			obj.put("client_key", clientKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
