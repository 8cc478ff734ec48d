/*
 * Mutable holder for one model entry: strings for gender, title, names, url, file and status, plus
 * an int flag. Setters store values as given; unset strings read back as null and isDowning starts
 * at 0.
 */
package com.talbedor.facebox.bean;

public class HotInfo {

	private String modelGender;
	private String modelTitle;
	private String modelFullName;
	private String modelImageFullName;
	private String fullName;
	private String url;
	private String modelFile;
	private String status;
	/**
	 * An int, not a boolean; nothing here limits its range, so any value the caller sets,
	 * negatives included, comes back unchanged from getIsDowning.
	 */
	private int isDowning;

	public String getModelGender() {
		return modelGender;
	}

	public void setModelGender(String modelGender) {
		this.modelGender = modelGender;
	}

	public String getModelTitle() {
		return modelTitle;
	}

	public void setModelTitle(String modelTitle) {
		this.modelTitle = modelTitle;
	}

	public String getModelFullName() {
		return modelFullName;
	}

	public void setModelFullName(String modelFullName) {
		this.modelFullName = modelFullName;
	}

	public String getModelImageFullName() {
		return modelImageFullName;
	}

	public void setModelImageFullName(String modelImageFullName) {
		this.modelImageFullName = modelImageFullName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setModelFile(String modelFile) {
		this.modelFile = modelFile;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getIsDowning() {
		return isDowning;
	}

	public void setIsDowning(int isDowning) {
		this.isDowning = isDowning;
	}
}
