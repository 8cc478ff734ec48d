/*
 * Mutable record of eighteen strings: name, description and location for a file and its image,
 * status, type id and text, users, gender, noTrousers, noCoad, a display setting, and a second
 * name, location and image-name group. The accessors only store and return fields. equals and
 * hashCode use materialFullName alone, so hash-based collections keep a single instance for each
 * materialFullName.
 */
package com.talbedor.facebox.bean;

public class MaterialInfo {
	
	/**
	 * This is the key for equals and hashCode below. It must be non-null before the instance is
	 * hashed or compared.
	 */
	private String materialFullName;
	private String materialFileDesc;
	private String materialFileURL;
	private String materialImgFullName;
	private String materialImgFileDesc;
	private String materialImgFileURL;
	private String status;
	private String typeDesc;
	private String typeId;
	private String users;
	private String gender;
	/**
	 * noTrousers and noCoad are Strings rather than booleans, so callers must agree on their text
	 * values. Nothing here checks them.
	 */
	private String noTrousers;
	private String noCoad;
	private String displayConfig;
	private String modleName;
	private String modleUrl;
	private String modleImageName;
	private String modleImageUrl;
	
	public String getModleImageName() {
		return modleImageName;
	}
	public void setModleImageName(String modleImageName) {
		this.modleImageName = modleImageName;
	}
	public String getModleImageUrl() {
		return modleImageUrl;
	}
	public void setModleImageUrl(String modleImageUrl) {
		this.modleImageUrl = modleImageUrl;
	}
	public String getModleName() {
		return modleName;
	}
	public void setModleName(String modleName) {
		this.modleName = modleName;
	}
	public String getModleUrl() {
		return modleUrl;
	}
	public void setModleUrl(String modleUrl) {
		this.modleUrl = modleUrl;
	}
	public String getDisplayConfig() {
		return displayConfig;
	}
	public void setDisplayConfig(String displayConfig) {
		this.displayConfig = displayConfig;
	}
	public String getNoCoad() {
		return noCoad;
	}
	public void setNoCoad(String noCoad) {
		this.noCoad = noCoad;
	}
	public String getNoTrousers() {
		return noTrousers;
	}
	public void setNoTrousers(String noTrousers) {
		this.noTrousers = noTrousers;
	}
	public String getMaterialFileDesc() {
		return materialFileDesc;
	}
	public void setMaterialFileDesc(String materialFileDesc) {
		this.materialFileDesc = materialFileDesc;
	}
	public String getMaterialFileURL() {
		return materialFileURL;
	}
	public void setMaterialFileURL(String materialFileURL) {
		this.materialFileURL = materialFileURL;
	}
	public String getMaterialFullName() {
		return materialFullName;
	}
	/**
	 * Changing the name changes the hash, so change it only while the instance is outside any
	 * HashSet or HashMap key.
	 */
	public void setMaterialFullName(String materialFullName) {
		this.materialFullName = materialFullName;
	}
	public String getMaterialImgFileDesc() {
		return materialImgFileDesc;
	}
	public void setMaterialImgFileDesc(String materialImgFileDesc) {
		this.materialImgFileDesc = materialImgFileDesc;
	}
	public String getMaterialImgFileURL() {
		return materialImgFileURL;
	}
	public void setMaterialImgFileURL(String materialImgFileURL) {
		this.materialImgFileURL = materialImgFileURL;
	}
	public String getMaterialImgFullName() {
		return materialImgFullName;
	}
	public void setMaterialImgFullName(String materialImgFullName) {
		this.materialImgFullName = materialImgFullName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTypeDesc() {
		return typeDesc;
	}
	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}
	public String getTypeId() {
		return typeId;
	}
	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getUsers() {
		return users;
	}
	public void setUsers(String users) {
		this.users = users;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	
	/**
	 * The hash comes from materialFullName only, matching equals. A null materialFullName makes
	 * this throw NullPointerException.
	 */
	@Override
	public int hashCode() {
        return materialFullName.hashCode();  
	}
	@Override
	public boolean equals(Object o) {
        // Equal exactly when the materialFullName strings match, and the other seventeen fields
        // are ignored. A null name on the argument side gives false, but a null name here throws.
        if (o instanceof MaterialInfo) {  
        	MaterialInfo p = (MaterialInfo) o;  
            return this.materialFullName.equals(p.materialFullName);  
        }  
        // A non-MaterialInfo argument, null included, falls back to Object identity, which gives
        // false.
        return super.equals(o);  
	}
	
	
}
