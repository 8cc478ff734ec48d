/*
 * Mutable record of sixteen strings for one entry: names, descriptions and locations for a file
 * and its image, a type id and text, two gender values, priority, coordinate and status. The
 * accessors only store and return fields. equals and hashCode depend on facialFilefullName alone,
 * so hash-based sets and maps treat two instances with the same facialFilefullName as one entry,
 * whatever their other fifteen fields hold.
 */
package com.talbedor.facebox.bean;

public class FacialExpressionInfo {

	/**
	 * This is the only field that equals and hashCode below use, so it must be set before an
	 * instance goes into a HashSet or becomes a HashMap key.
	 */
	private String facialFilefullName;
	private String facialFiledescription;
	private String facialFileurl;
	
	private String facialImgFilefullName;
	private String facialImgFiledescription;
	private String facialImgFileurl;
	private String typeId;
	private String typeDesc;
	private String facialExpressionDesc;
	private String facialExpressionFullName;
	private String facialExpressionImgFullname;
	/**
	 * facialExpressionGender and gender are two separate fields. Setting one leaves the other
	 * untouched.
	 */
	private String facialExpressionGender;
	private String priority;
	/**
	 * The coordinate is held as a single String and is never parsed here.
	 */
	private String coordinate;
	private String status;
	private String gender;
	
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getCoordinate() {
		return coordinate;
	}
	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getFacialFilefullName() {
		return facialFilefullName;
	}
	/**
	 * Changing this name changes the hash. If the instance sits in a HashSet or is a HashMap key
	 * at that moment, lookups will no longer find it, so remove it first and re-add it afterwards.
	 */
	public void setFacialFilefullName(String facialFilefullName) {
		this.facialFilefullName = facialFilefullName;
	}
	public String getFacialFiledescription() {
		return facialFiledescription;
	}
	public void setFacialFiledescription(String facialFiledescription) {
		this.facialFiledescription = facialFiledescription;
	}
	public String getFacialFileurl() {
		return facialFileurl;
	}
	public void setFacialFileurl(String facialFileurl) {
		this.facialFileurl = facialFileurl;
	}
	public String getFacialImgFilefullName() {
		return facialImgFilefullName;
	}
	public void setFacialImgFilefullName(String facialImgFilefullName) {
		this.facialImgFilefullName = facialImgFilefullName;
	}
	public String getFacialImgFiledescription() {
		return facialImgFiledescription;
	}
	public void setFacialImgFiledescription(String facialImgFiledescription) {
		this.facialImgFiledescription = facialImgFiledescription;
	}
	public String getFacialImgFileurl() {
		return facialImgFileurl;
	}
	public void setFacialImgFileurl(String facialImgFileurl) {
		this.facialImgFileurl = facialImgFileurl;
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
	public String getFacialExpressionDesc() {
		return facialExpressionDesc;
	}
	public void setFacialExpressionDesc(String facialExpressionDesc) {
		this.facialExpressionDesc = facialExpressionDesc;
	}
	public String getFacialExpressionFullName() {
		return facialExpressionFullName;
	}
	public void setFacialExpressionFullName(String facialExpressionFullName) {
		this.facialExpressionFullName = facialExpressionFullName;
	}
	public String getFacialExpressionImgFullname() {
		return facialExpressionImgFullname;
	}
	public void setFacialExpressionImgFullname(String facialExpressionImgFullname) {
		this.facialExpressionImgFullname = facialExpressionImgFullname;
	}
	public String getFacialExpressionGender() {
		return facialExpressionGender;
	}
	public void setFacialExpressionGender(String facialExpressionGender) {
		this.facialExpressionGender = facialExpressionGender;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	/**
	 * Two FacialExpressionInfo objects are equal exactly when their facialFilefullName strings
	 * match, and the hash uses that name alone too. This instance's facialFilefullName must be
	 * non-null before it is hashed or compared with another FacialExpressionInfo, or a
	 * NullPointerException is thrown. A null on the other side just yields false.
	 */
	@Override
	public int hashCode() {
        return facialFilefullName.hashCode();  
	}
	/**
	 * Overridden together with hashCode, so equal instances always produce the same hash.
	 */
	@Override
	public boolean equals(Object o) {
        if (o instanceof FacialExpressionInfo) {  
        	FacialExpressionInfo p = (FacialExpressionInfo) o;  
            return this.facialFilefullName.equals(p.facialFilefullName);  
        }  
        // An argument that is not a FacialExpressionInfo goes to Object.equals, an identity check.
        // That check gives false, because such an argument cannot be this instance.
        return super.equals(o);  
	}
	
}
