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

	/** The masked account (phone) name. */
	public String getAccount() {
		return record.getDecryptedUserAcct();
	}

	/** When the user's red packets last changed; the screens keep it as the seen mark. */
	public String getRealName() {
		return record.getLastTime();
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

	public int getVipLevel() {
		return toInt(record.getMemberLevel());
	}

	/** The balance, in fen. */
	public int getPoint() {
		return toInt(record.getPoint());
	}

	/** The vouchers' total face value, in fen. */
	public int getBonus() {
		return toInt(record.getTotalFaceValue());
	}

	public String getMobilePhone() {
		return record.getPhone();
	}

	public int getScore() {
		return toInt(record.getPointBalance());
	}

	public int getRedPacket() {
		return toInt(record.getActiveCount());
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
			obj.put("user_name", record.getUserName());
			obj.put("phone", getMobilePhone());
			obj.put("point", getScore());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	private static int toInt(String v) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
