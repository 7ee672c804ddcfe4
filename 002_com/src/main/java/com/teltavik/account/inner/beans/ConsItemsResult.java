package com.teltavik.account.inner.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The recharge catalogue (query_cons_items reply): the app's data, its cons items and its pay
 * types.
 */
public class ConsItemsResult {
	private JSONObject source;
	private String appId = "";
	private String appName = "";
	private String developerName = "";
	private String serviceTel = "";
	private String cpCode = "";
	private String cpId = "";
	private String defaultPayTypeId = "";
	private List<ConsumeItem> consItems = new ArrayList<ConsumeItem>();
	private List<PayType> payTypes = new ArrayList<PayType>();

	public void parseFromJson(JSONObject jsonobj) throws JSONException {
		this.source = jsonobj;
		this.appId = jsonobj.optString("app_id");
		this.appName = jsonobj.optString("app_name");
		this.developerName = jsonobj.optString("developer_name");
		this.serviceTel = jsonobj.optString("service_tel");
		this.cpCode = jsonobj.optString("cp_code");
		this.cpId = jsonobj.optString("cp_id");
		this.defaultPayTypeId = jsonobj.optString("default_pay_type_id");
		JSONArray items = jsonobj.getJSONArray("cons_items");
		for (int i = 0; i < items.length(); i++) {
			ConsumeItem item = new ConsumeItem();
			item.parseFromJson(items.getJSONObject(i));
			consItems.add(item);
		}
		JSONArray types = jsonobj.getJSONArray("pay_types");
		for (int i = 0; i < types.length(); i++) {
			PayType type = new PayType();
			type.parseFromJson(types.getJSONObject(i));
			payTypes.add(type);
		}
	}

	public String toJsonString() {
		return String.valueOf(source);
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public String getDeveloperName() {
		return developerName;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public String getCpCode() {
		return cpCode;
	}

	public String getCpId() {
		return cpId;
	}

	public String getDefaultPayTypeId() {
		return defaultPayTypeId;
	}

	public List<ConsumeItem> getConsItems() {
		return consItems;
	}

	public List<PayType> getPayTypes() {
		return payTypes;
	}
}
