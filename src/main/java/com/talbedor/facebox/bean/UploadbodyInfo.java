/*
 * Holds a name, an extension and a post title as strings, each with a getter and setter that store
 * and return the value unchanged, null included.
 */
package com.talbedor.facebox.bean;

public class UploadbodyInfo {

	private String name;
	private String extension;
	private String postTitle;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getPostTitle() {
		return postTitle;
	}

	public void setPostTitle(String postTitle) {
		this.postTitle = postTitle;
	}
}
