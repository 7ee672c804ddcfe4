package com.teltavik.account.inner;

/**
 * Where a page of records stands: page number, page size, total records, and how many records
 * of the page were left out as invalid.
 */
public class PagingParam {
	private final int currentPage;
	private final int pageSize;
	private final int recordTotal;
	private int filteredCount;

	public PagingParam(int currentPage, int pageSize, int recordTotal) {
		this.currentPage = currentPage;
		this.pageSize = pageSize;
		this.recordTotal = recordTotal;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getRecordTotal() {
		return recordTotal;
	}

	public int getFilteredCount() {
		return filteredCount;
	}

	public void setFilteredCount(int filteredCount) {
		this.filteredCount = filteredCount;
	}

	@Override
	public String toString() {
		return String.format("{current_page(%d), page_size(%d), record_total(%d), filtered(%d)}",
				currentPage, pageSize, recordTotal, filteredCount);
	}
}
