package com.teltavik.account.inner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user as the SDK hands it out, made from the server's user record.
 */
public class UserInfo {
	private final com.teltavik.account.inner.beans.UserInfo record;
	private final VerifyConfig verifyConfig;

	public UserInfo(com.teltavik.account.inner.beans.UserInfo record) {
		this.record = record;
		VerifyConfig vc = record.getPayInfo();
		this.verifyConfig = vc != null ? vc : new VerifyConfig();
	}

	public String getUserId() {
		return record.getUserId();
	}

	public String getNickname() {
		return record.getNickname();
	}

	public String getRealName() {
		return record.getUserName();
	}

	public String getMobilePhone() {
		return record.getPhone();
	}

	public String getScore() {
		return record.getPointBalance();
	}

	public String getRedPacket() {
		return record.getActiveCount();
	}

	public VerifyConfig getVerifyConfig() {
		return verifyConfig;
	}

	public boolean isLoggedIn() {
		return record.getUserId() != null && !"".equals(record.getUserId());
	}

	public String toJsonString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("user_id", getUserId());
			obj.put("nickname", getNickname());
			obj.put("user_name", getRealName());
			obj.put("phone", getMobilePhone());
			obj.put("point", getScore());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
