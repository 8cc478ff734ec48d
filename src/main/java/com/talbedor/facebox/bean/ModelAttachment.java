/*
 * Pairs a type name with a path, both strings stored as given; of the two, only the path has a
 * getter.
 */
package com.talbedor.facebox.bean;

public class ModelAttachment {

	private String typeName;
	private String path;

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
