package com.teltavik.account.inner.beans;

import org.json.JSONObject;

import com.teltavik.account.inner.VerifyConfig;

/**
 * The pay_info object of a user record, read into the user's VerifyConfig.
 */
public class PayInfo extends VerifyConfig {

	public void parseFromJson(JSONObject jsonobj) {
		this.checkType = jsonobj.optInt("check_type", -1);
		this.monthLimit = jsonobj.optInt("month_limit", -1);
	}
}
