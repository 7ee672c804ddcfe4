/*
 * Parses a payment type from JSON: its id, its name, its default consumable item and a list of
 * key/value mappings, each mapping read from a two-element JSON array. parseFromJson replaces all
 * earlier content, and describe builds a summary from the current fields.
 */
package com.teltavik.account.inner.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CAUTION：数据结构解析
 */
public class PayType implements Serializable  {

	private String payTypeId = "";
	private String payTypeName = "";
	private String defaultConsItem = "";
	private List<ConsItemMapping> consItemMapping = new ArrayList<ConsItemMapping>();
	
	/**
	 * One mapping entry, taken from index 0 (key) and index 1 (value) of an inner array.
	 */
	public static class ConsItemMapping implements Serializable {
		public String key;
		public String value;
	}

	
	/**
	 * Returns null instead of throwing when reading the entry raises a JSONException, so the
	 * caller can skip that entry; for example ["a","b"] gives key a and value b.
	 */
	private ConsItemMapping parseMapping(final JSONArray arr, final int index) {
		ConsItemMapping result = new ConsItemMapping();
		try {
			JSONArray c = arr.getJSONArray(index);
			result.key = c.getString(0);
			result.value = c.getString(1);
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public String getPayTypeId() {
		return payTypeId;
	}

	public void parseFromJson(final JSONObject jsonobj) {
		// Clearing first means that a JSON object without cons_item_mapping leaves an empty list,
		// because getJSONArray then throws and the assignment below is skipped.
		if (this.consItemMapping != null) {
			this.consItemMapping.clear();
		}

		payTypeId = jsonobj.optString("pay_type_id");
		payTypeName = jsonobj.optString("pay_type_name");
		this.defaultConsItem = jsonobj.optString("default_cons_item");
		// mapping
		try {
			List<ConsItemMapping> list = new ArrayList<ConsItemMapping>();
			JSONArray mappingList = jsonobj.getJSONArray("cons_item_mapping");
			for (int i = 0, count = mappingList.length(); i < count; ++i) {
				ConsItemMapping item = parseMapping(mappingList, i);
				if (item != null) {
					list.add(item);
				}
			}
			this.consItemMapping = list;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getPayTypeName() {
		return payTypeName;
	}
	
	public List<ConsItemMapping> getConsItemMapping() {
		return consItemMapping;
	}
	
	public String getDefaultConsItem() {
		return defaultConsItem;
	}
	
	/**
	 * 返回各字段的摘要字符串。
	 */
	public String describe() {
		String result = "{";
		result += String.format("pay_type_id(%s),", this.payTypeId);
		result += String.format("pay_type_name(%s),", this.payTypeName);
		result += "cons_item_mapping[";
		for (ConsItemMapping item : this.consItemMapping) {
			result += String.format("", item.key, item.value);
		}
		result += "],";
		result += "}";
		return result;
	}
}
