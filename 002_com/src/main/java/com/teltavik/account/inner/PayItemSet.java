package com.teltavik.account.inner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The recharge catalogue: the app's data, its items and its pay types.
 */
public class PayItemSet implements Serializable {
	private String appId = "";
	private String appName = "";
	private String developerName = "";
	private String serviceTel = "";
	private String cpCode = "";
	private String cpId = "";
	private String defaultPayType = "";
	private long updateTime;
	private List<PayItem> items = new ArrayList<PayItem>();
	private List<PayType> payTypes = new ArrayList<PayType>();

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDeveloperName() {
		return developerName;
	}

	public void setDeveloperName(String developerName) {
		this.developerName = developerName;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public void setServiceTel(String serviceTel) {
		this.serviceTel = serviceTel;
	}

	public String getCpCode() {
		return cpCode;
	}

	public void setCpCode(String cpCode) {
		this.cpCode = cpCode;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getDefaultPayType() {
		return defaultPayType;
	}

	public void setDefaultPayType(String defaultPayType) {
		this.defaultPayType = defaultPayType;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void addItem(PayItem item) {
		items.add(item);
	}

	public List<PayItem> getItems() {
		return items;
	}

	public PayItem findItem(String itemId) {
		for (PayItem item : items) {
			if (item.getItemId().equals(itemId)) {
				return item;
			}
		}
		return null;
	}

	public List<PayType> getPayTypes() {
		return payTypes;
	}

	public void addPayType(PayType payType) {
		payTypes.add(payType);
	}

	public PayType getPayType(String payTypeId) {
		for (PayType type : payTypes) {
			if (type.getPayTypeId().equals(payTypeId)) {
				return type;
			}
		}
		return null;
	}

	/** The recharge page's tip under the amounts. */
	public String getTipText() {
		return "";
	}

	/** A pay way's name when the catalogue has none. */
	public static String getDefaultPayWayName(String payTypeId) {
		return "未知";
	}
}
