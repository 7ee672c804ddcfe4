/*
 * Holds one mobile phone string, set by parseFromJson from mobile_phone and empty when that key is
 * absent.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

import org.json.JSONObject;

public class PhoneInfo  implements Serializable {


	private String mobilePhone = "";


	public String getMobilePhone() {
		return mobilePhone;
	}


	public void parseFromJson(JSONObject jsonObject) {
		this.mobilePhone = jsonObject.optString("mobile_phone");
	}

}
