// Stand-in for xUtils 2.x RequestParams: the content type and body of a request.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {
	String contentType;
	HttpEntity bodyEntity;

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public String getContentType() {
		return contentType;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}
}
