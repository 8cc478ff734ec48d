/*
 * Paging parameters kept as strings, not numbers; HotPostFragment fills them with values such as
 * orderBy "3", pageIndex "1" and pageSize "10" and wraps them in a WorkPostInfo request.
 */
package com.talbedor.facebox.bean;

public class PaginationInfo {

	private String orderBy;
	private String pageIndex;
	private String pageSize;

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
