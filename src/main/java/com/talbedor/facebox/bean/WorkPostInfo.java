/*
 * Holds one PaginationInfo reference, which stays null until the setter supplies one.
 */
package com.talbedor.facebox.bean;

public class WorkPostInfo {
	
	private PaginationInfo paginationinfo;

	public PaginationInfo getPaginationinfo() {
		return paginationinfo;
	}

	public void setPaginationinfo(PaginationInfo paginationinfo) {
		this.paginationinfo = paginationinfo;
	}

	
}
