/*
 * Mutable holder of four strings and an int, each read and replaced through its own getter and
 * setter with no checks.
 */
package com.talbedor.facebox.bean;

public class DownInfo {

	private String fullName;
	private String downUrl;
	private String disString;
	/**
	 * A plain int that is 0 when unset. Nothing here limits it to any set of values.
	 */
	private int isImage;
	private String imageFullName;
	
	public String getImageFullName() {
		return imageFullName;
	}
	public void setImageFullName(String imageFullName) {
		this.imageFullName = imageFullName;
	}
	public int getIsImage() {
		return isImage;
	}
	public void setIsImage(int isImage) {
		this.isImage = isImage;
	}
	public String getFullName() {
		return fullName;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public String getDownUrl() {
		return downUrl;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public String getDisString() {
		return disString;
	}
	public void setDisString(String disString) {
		this.disString = disString;
	}
}
