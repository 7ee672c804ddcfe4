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

	/** Points. */
	public int getScore() {
		return toInt(record.getPointBalance());
	}

	/** Red packets that can be used. */
	public int getRedPacket() {
		return toInt(record.getActiveCount());
	}

	/** Wo coins, in fen. */
	public int getPoint() {
		return toInt(record.getPoint());
	}

	/** Wo vouchers, in fen. */
	public int getBonus() {
		return toInt(record.getFaceValue());
	}

	/** The bound phone. */
	public String getAccount() {
		return record.getPhone();
	}

	public String getPortraitUrl() {
		return record.getPortraitUrl();
	}

	public int getLevel() {
		return toInt(record.getLevel());
	}

	public String getLevelName() {
		return record.getLevelName();
	}

	/** The Wo coins (fen) the member level keeps for the user to claim. */
	public int getVipLevel() {
		return toInt(record.getMemberLevel());
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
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
