/*
 * Mutable holder of eight strings: an image location, two image names, an image size, a title, a
 * type id and text, and a status. Each getter returns one field and each setter replaces it, with
 * no checks. Equality stays the default object identity.
 */
package com.talbedor.facebox.bean;

public class TemplateworkInfo {

	private String templateImageFileurl;
	private String templateImageFilefullName;
	/**
	 * The size is text, so any numeric use needs parsing by the caller. Compared as Strings, "100"
	 * orders before "20".
	 */
	private String templateImageSize;
	/**
	 * templateImageFullName and templateImageFilefullName are independent fields that nothing
	 * keeps in sync.
	 */
	private String templateImageFullName;
	private String templateTitle;
	private String typeDesc;
	private String typeId;
	private String templateStatus;
	
	public String getTemplateStatus() {
		return templateStatus;
	}
	public void setTemplateStatus(String templateStatus) {
		this.templateStatus = templateStatus;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
	public String getTypeDesc() {
		return typeDesc;
	}
	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}
	public String getTemplateTitle() {
		return templateTitle;
	}
	public void setTemplateTitle(String templateTitle) {
		this.templateTitle = templateTitle;
	}
	public String getTemplateImageFullName() {
		return templateImageFullName;
	}
	public void setTemplateImageFullName(String templateImageFullName) {
		this.templateImageFullName = templateImageFullName;
	}
	public String getTemplateImageSize() {
		return templateImageSize;
	}
	public void setTemplateImageSize(String templateImageSize) {
		this.templateImageSize = templateImageSize;
	}
	public String getTemplateImageFilefullName() {
		return templateImageFilefullName;
	}
	public void setTemplateImageFilefullName(String templateImageFilefullName) {
		this.templateImageFilefullName = templateImageFilefullName;
	}
	public String getTemplateImageFileurl() {
		return templateImageFileurl;
	}
	public void setTemplateImageFileurl(String templateImageFileurl) {
		this.templateImageFileurl = templateImageFileurl;
	}
	
}
