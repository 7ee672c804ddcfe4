package com.teltavik.account.inner.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of point spending records (query_pnt_cons_rec reply).
 */
public class PointConsumeItemsResponse {
	private List<PointConsumeItem> items = new ArrayList<PointConsumeItem>();
	private PagingParam paging;

	public List<PointConsumeItem> getItems() {
		return items;
	}

	public void setItems(List<PointConsumeItem> items) {
		this.items = items;
	}

	public PagingParam getPaging() {
		return paging;
	}

	public void setPagingParam(PagingParam paging) {
		this.paging = paging;
	}
}
