package com.teltavik.account.inner.beans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of recharge orders (query_recharge_orders reply).
 */
public class RechargeOrdersResult {
	private List<RechargeOrderBean> items = new ArrayList<RechargeOrderBean>();
	private PagingParam paging;

	public List<RechargeOrderBean> getItems() {
		return items;
	}

	public PagingParam getPaging() {
		return paging;
	}

	public void parseFromJson(JSONObject jsonobj) throws JSONException {
		JSONArray list = jsonobj.getJSONArray("result_list");
		ArrayList<RechargeOrderBean> orders = new ArrayList<RechargeOrderBean>();
		for (int t = 0; t < list.length(); t++) {
			RechargeOrderBean order = new RechargeOrderBean();
			order.parseFromJson(list.getJSONObject(t));
			orders.add(order);
		}
		this.items = orders;
		this.paging = new PagingParam();
		this.paging.parseFromJson(jsonobj.getJSONObject("paging_param"));
	}
}
