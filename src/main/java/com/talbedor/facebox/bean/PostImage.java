/*
 * Image part of a post: name, status and url strings. The feed adapter passes getUrl to the image
 * loader when it binds each row.
 */
package com.talbedor.facebox.bean;

public class PostImage {

	private String fullName;
	private String status;
	private String url;

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
