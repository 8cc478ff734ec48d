/*
 * Holds a file name, a path and a display configuration as plain strings; each field is set and
 * read through its own setter and getter, with no parsing or checks.
 */
package com.talbedor.facebox.bean;

public class ModelClothinfo {

	private String fileName;
	private String path;
	private String displayConfig;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDisplayConfig() {
		return displayConfig;
	}

	public void setDisplayConfig(String displayConfig) {
		this.displayConfig = displayConfig;
	}
}
