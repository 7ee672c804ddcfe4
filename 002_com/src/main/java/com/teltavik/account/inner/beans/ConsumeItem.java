/*
 * Parses a consumable item from JSON with parseFromJson and converts it to a PayItem with
 * toPayInfo, so parsing must run first or the PayItem gets the empty-string defaults. describe
 * builds a text summary of the parsed fields.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;

import org.json.JSONObject;

import com.teltavik.account.inner.PayItem;

/**
 * CAUTION: 数据结构解析
 */
public class ConsumeItem implements Serializable {

	private String itemId = "";
	private String phoneId = "";
	private String itemName = "";
	private String extra = "";
	private String rewardPoint = "";

	/**
	 * Each call builds a new PayItem, so later changes to this item do not reach one already
	 * returned.
	 */
	public PayItem toPayInfo() {
		PayItem payItem = new PayItem();
		payItem.setItemId(this.itemId);
		payItem.setPhoneId(this.phoneId);
		payItem.setItemName(this.itemName);
		payItem.setExtra(this.extra);
		payItem.setRewardPoint(rewardPoint);
		return payItem;
	}

	/**
	 * Overwrites every field on each call; a missing key becomes an empty string through
	 * optString.
	 */
	public void parseFromJson(final JSONObject jsonobj) {
		this.itemId = jsonobj.optString("cons_item_id");
		this.phoneId = jsonobj.optString("cons_phone_id");
		this.itemName = jsonobj.optString("cons_item_name");
		this.extra = jsonobj.optString("");
		this.rewardPoint =  jsonobj.optString("reward_point");
	}

	/**
	 * 返回各字段的摘要字符串。
	 */
	public String describe() {
		String result = "{";
		result += String.format("cons_item_id(%s),", this.itemId);
		result += String.format("cons_phone_id(%s),", this.phoneId);
		result += String.format("cons_item_name(%s),", this.itemName);
		result += String.format("", this.extra);
		result += "}";
		return result;
	}
	
}
