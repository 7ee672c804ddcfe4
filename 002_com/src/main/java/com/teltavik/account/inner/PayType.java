package com.teltavik.account.inner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A way to pay a recharge and the items it offers.
 */
public class PayType implements Serializable {
	private String payTypeId = "";
	private String payTypeName = "";
	private String defaultConsItem = "";
	private List<PayItem> items = new ArrayList<PayItem>();
	private HashMap<String, String> mappings = new HashMap<String, String>();

	public String getPayTypeId() {
		return payTypeId;
	}

	public void setPayTypeId(String payTypeId) {
		this.payTypeId = payTypeId;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public String getDefaultConsItem() {
		return defaultConsItem;
	}

	public void setDefaultConsItem(String defaultConsItem) {
		this.defaultConsItem = defaultConsItem;
	}

	public List<PayItem> getItems() {
		return items;
	}

	public void addConsItem(PayItem item) {
		items.add(item);
	}

	public void addMapping(String key, String value) {
		mappings.put(key, value);
	}

	public String getMapping(String key) {
		return mappings.get(key);
	}

	/** The Wo coins (percent) that an item adds as a reward: the item's mapping. */
	public int getRewardRate(String itemId) {
		try {
			return Integer.parseInt(getMapping(itemId));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
