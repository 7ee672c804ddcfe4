package com.teltavik.beans;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order in progress: what the game sells (props, money in yuan, its pay code), then what the
 * pay server adds to it (order id, fee type, the top-up face values and its servers' addresses).
 */
public class OrderInfo extends ResultBean {
	public OrderInfo(String props, String money, String customCode) {
		try {
			json.put("props", props).put("money", money).put("customCode", customCode);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds the server's answer to the order. */
	@Override
	public ResultBean parse(JSONObject answer) {
		try {
			for (java.util.Iterator<String> keys = answer.keys(); keys.hasNext();) {
				String key = keys.next();
				json.put(key, answer.get(key));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return this;
	}

	public JSONObject toJson() {
		return json;
	}

	public String getProps() {
		return json.optString("props");
	}

	public String getMoney() {
		return json.optString("money");
	}

	/** The price in fen, exact: "2.10" is 210. */
	public int getMoneyInFen() {
		return new BigDecimal(getMoney()).movePointRight(2).intValue();
	}

	public String getCustomCode() {
		return json.optString("customCode");
	}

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
