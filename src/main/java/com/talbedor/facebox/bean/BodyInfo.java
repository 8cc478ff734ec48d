/*
 * Plain holder for a name, an extension and a gender, all strings; the setters store whatever they
 * are given, null included, and nothing here checks or converts the values.
 */
package com.talbedor.facebox.bean;

public class BodyInfo {

	private String name;
	private String extension;
	private String gender;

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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
