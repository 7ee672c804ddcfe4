package com.teltavik.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** The card server's answers: a card number's query, the bound cards, a card's limits, a card payment, the supported banks. */
public class CardResult extends ResultBean {
	public int getIsvalid() {
		return json.optInt("isvalid");
	}

	public int getCardtype() {
		return json.optInt("cardtype");
	}

	public String getIsidentity() {
		return json.optString("isidentity");
	}

	public String getCardno() {
		return json.optString("cardno");
	}

	public String getBankname() {
		return json.optString("bankname");
	}

	public String getPaychannel() {
		return json.optString("paychannel");
	}

	public String getIdentityid() {
		return json.optString("identityid");
	}

	public List<String> getCredits() {
		return list("credits");
	}

	public List<String> getBanks() {
		return list("banks");
	}

	private List<String> list(String key) {
		List<String> names = new ArrayList<String>();
		JSONArray array = json.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++)
			names.add(array.optString(i));
		return names;
	}

	/** A card's limits: how many, and each one's name and money (yuan). */
	public int getQuotaCount() {
		JSONArray quotas = json.optJSONArray("quotas");
		return quotas == null ? 0 : quotas.length();
	}

	public JSONObject getQuota(int row) {
		return json.optJSONArray("quotas").optJSONObject(row);
	}
}
