/*
 * Wraps a single public, reassignable url string passed to the constructor.
 */
package com.talbedor.facebox.bean;

public class Model {
	public String url = null;

	public Model(String url, boolean mapToUrl) {
		this.url = url;
	}
}
