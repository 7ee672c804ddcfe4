package com.teltavik.account.inner.beans;

import org.json.JSONObject;

/**
 * The paging_param object of a record list reply.
 */
public class PagingParam {
	private String currentPage = "";
	private String pageSize = "";
	private String recordTotal = "";

	public void parseFromJson(JSONObject jsonobj) {
		this.currentPage = jsonobj.optString("current_page");
		this.pageSize = jsonobj.optString("page_size");
		this.recordTotal = jsonobj.optString("record_total");
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public String getPageSize() {
		return pageSize;
	}

	public String getRecordTotal() {
		return recordTotal;
	}

	@Override
	public String toString() {
		return String.format("{current_page(%s), page_size(%s), record_total(%s)}",
				currentPage, pageSize, recordTotal);
	}
}
