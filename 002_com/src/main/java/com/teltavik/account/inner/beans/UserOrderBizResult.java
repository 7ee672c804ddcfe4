package com.teltavik.account.inner.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the businesses the user ordered (get_user_order_biz reply).
 */
public class UserOrderBizResult {
	private List<CodeDescription> items = new ArrayList<CodeDescription>();
	private PagingParam paging;

	public List<CodeDescription> getItems() {
		return items;
	}

	public void setItems(List<CodeDescription> items) {
		this.items = items;
	}

	public PagingParam getPaging() {
		return paging;
	}

	public void setPagingParam(PagingParam paging) {
		this.paging = paging;
	}
}
