package com.teltavik.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The pay server's answer to an order (what the game sells is MultimodeConfig's order): its id,
 * fee type and discount, the mobile top-up's face values and the addresses of its servers.
 */
public class OrderInfo extends ResultBean {
	public String getOrderid() {
		return json.optString("orderid");
	}

	public int getFeetype() {
		return json.optInt("feetype");
	}

	public String getPreorderid() {
		return json.optString("preorderid");
	}

	/** The percentage of the price that phone fare charges (100: no discount). */
	public int getDiscount() {
		return json.optInt("discount", 100);
	}

	public String getSelecturl() {
		return json.optString("selecturl", null);
	}

	public String getThirdurl() {
		return json.optString("thirdurl", null);
	}

	public String getCallbackurl() {
		return json.optString("callbackurl", null);
	}

	/** The top-up face values in yuan, or null when the server offers none. */
	public List<String> getFee() {
		JSONArray array = json.optJSONArray("fee");
		if (array == null)
			return null;
		List<String> fee = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++)
			fee.add(array.optString(i));
		return fee;
	}
}
