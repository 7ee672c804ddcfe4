package com.teltavik.account.inner.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of point detail records (query_point_detail reply).
 */
public class PointAddItemsResponse {
	private List<PointAddItemBean> items = new ArrayList<PointAddItemBean>();
	private PagingParam paging;

	public List<PointAddItemBean> getItems() {
		return items;
	}

	public void setItems(List<PointAddItemBean> items) {
		this.items = items;
	}

	public PagingParam getPaging() {
		return paging;
	}

	public void setPagingParam(PagingParam paging) {
		this.paging = paging;
	}
}
