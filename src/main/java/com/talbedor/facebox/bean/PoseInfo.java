/*
 * Mutable holder of twelve strings: name, description and location for a file and for its image, a
 * type id and text, a description, two more names and a priority. Each pair of accessors just
 * reads or replaces one field. Unlike FacialExpressionInfo and MaterialInfo, it overrides neither
 * equals nor hashCode, so two instances are equal only when they are the same object.
 */
package com.talbedor.facebox.bean;

public class PoseInfo {

	/**
	 * poseFilefullname and poseFullName below differ only in letter case but are distinct fields,
	 * as are poseImgFilefullname and poseImgFullname. Each setter touches only its own field.
	 */
	private String poseFilefullname;
	private String poseFiledescription;
	private String poseFileurl;
	private String poseImgFilefullname;
	private String poseImgFiledescription;
	private String poseImgFileurl;
	private String typeId;
	private String typeDesc;
	private String poseDesc;
	private String poseFullName;
	private String poseImgFullname;
	/**
	 * priority is text, so comparing two values as Strings puts "10" ahead of "9".
	 */
	private String priority;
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
	public String getPoseDesc() {
		return poseDesc;
	}
	public void setPoseDesc(String poseDesc) {
		this.poseDesc = poseDesc;
	}
	public String getPoseFullName() {
		return poseFullName;
	}
	public void setPoseFullName(String poseFullName) {
		this.poseFullName = poseFullName;
	}
	public String getPoseImgFullname() {
		return poseImgFullname;
	}
	public void setPoseImgFullname(String poseImgFullname) {
		this.poseImgFullname = poseImgFullname;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getPoseFilefullname() {
		return poseFilefullname;
	}
	public void setPoseFilefullname(String poseFilefullname) {
		this.poseFilefullname = poseFilefullname;
	}
	public String getPoseFiledescription() {
		return poseFiledescription;
	}
	public void setPoseFiledescription(String poseFiledescription) {
		this.poseFiledescription = poseFiledescription;
	}
	public String getPoseFileurl() {
		return poseFileurl;
	}
	public void setPoseFileurl(String poseFileurl) {
		this.poseFileurl = poseFileurl;
	}
	public String getPoseImgFilefullname() {
		return poseImgFilefullname;
	}
	public void setPoseImgFilefullname(String poseImgFilefullname) {
		this.poseImgFilefullname = poseImgFilefullname;
	}
	public String getPoseImgFiledescription() {
		return poseImgFiledescription;
	}
	public void setPoseImgFiledescription(String poseImgFiledescription) {
		this.poseImgFiledescription = poseImgFiledescription;
	}
	public String getPoseImgFileurl() {
		return poseImgFileurl;
	}
	public void setPoseImgFileurl(String poseImgFileurl) {
		this.poseImgFileurl = poseImgFileurl;
	}
}
