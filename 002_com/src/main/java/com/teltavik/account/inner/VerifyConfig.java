package com.teltavik.account.inner;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How a phone-bill payment is confirmed for the user (the server's pay_info): the check type
 * (-1 unknown) and the payments left this month (-1 no limit, 0 limit reached).
 */
public class VerifyConfig implements Serializable {
	protected int checkType = -1;
	protected int monthLimit = -1;

	public int getCheckType() {
		return checkType;
	}

	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}

	public void setMonthLimit(int monthLimit) {
		this.monthLimit = monthLimit;
	}

	public int getMonthLimit() {
		return monthLimit;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("check_type", checkType);
		obj.put("month_limit", monthLimit);
		return obj;
	}
}
