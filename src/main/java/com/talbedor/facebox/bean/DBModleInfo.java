/*
 * Holds one record of 48 mutable values: file, image and screenshot names and locations, many
 * face-shape settings, clothing and accessory choices, and status, user, title and timestamp
 * values. Each getter returns one field and each setter replaces it, with no parsing, checks or
 * defaults. Callers create an empty instance and fill it through the setters. Only the long
 * updateTime and the int isDowing are not Strings; both start at 0, while every String field
 * starts as null.
 */
package com.talbedor.facebox.bean;

import java.io.Serializable;

public class DBModleInfo implements Serializable {
	
	/**
	 * Fixed stream identifier for Java serialization, which reads back a stored instance only when
	 * the stream's value matches this one.
	 */
	private static final long serialVersionUID = 1L;
	private String background;
	/**
	 * The face-shape fields from here on (cheek, chin, eyebrow, mouth, nose, forehead) are all
	 * Strings. Any numeric meaning has to be parsed by the caller, and a null means the value was
	 * never set.
	 */
	private String cheek_width;
	private String cheekbone_height;
	private String child;
	private String chin_corner;
	private String chin_full;
	private String chin_length;
	private String chin_point;
	private String chin_width;
	private String coat;
	private String complexion;
	/**
	 * createTime is kept as text while updateTime below is a long, so the two cannot be compared
	 * without parsing. No format is imposed on either here.
	 */
	private String createTime;
	private String eye_distance;
	private String eyebrow_eye;
	private String eyebrow_height;
	private String eyebrow_lean;
	private String eyeglasses;
	private String facialExpression;
	private String fileURL;
	private String forehead_height;
	private String fullName;
	private String gender;
	private String hairStyle;
	private String mouth_corner;
	private String mouth_height;
	private String mouth_lowlip;
	private String mouth_philtrum;
	private String mouth_upperlip;
	private String mouth_width;
	private String nose_bridge;
	private String nose_head;
	/**
	 * The three screenshot fields are independent. Setting one never fills in or clears the other
	 * two.
	 */
	private String screenshotsImage;
	private String screenshotsImageFile;
	private String screenshotsImageFullName;
	private String shoe;
	private String status;
	private String suit;
	private String trousers;
	/**
	 * A primitive long, so an instance that was never given a time reports 0 rather than null.
	 */
	private long updateTime;
	private String user;
	private String nose_width;
	private String nose_size;
	private String nose_height;
	private String nose_base;
	private String moduleName;
	/**
	 * imgFullName is separate from fullName and screenshotsImageFullName, and no method here
	 * derives one from another.
	 */
	private String imgFullName;
	/**
	 * A primitive int with no range check. It reads 0 until set, and any int value is accepted.
	 */
	private int isDowing;
	private String title;
	
	/**
	 * Leaves all 46 String fields null and both primitive fields at 0. State arrives only through
	 * the setters.
	 */
	public DBModleInfo(){}

	public String getImgFullName() {
		return imgFullName;
	}

	/**
	 * Stores the reference as given, null included. String is immutable, so the stored value
	 * cannot change behind this object's back.
	 */
	public void setImgFullName(String imgFullName) {
		this.imgFullName = imgFullName;
	}

	/**
	 * Static accessor for the constant above, so it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getIsDowing() {
		return isDowing;
	}

	/**
	 * Accepts any int, negative values included. No method in this class reads the value to make a
	 * choice.
	 */
	public void setIsDowing(int isDowing) {
		this.isDowing = isDowing;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getCheek_width() {
		return cheek_width;
	}

	public void setCheek_width(String cheek_width) {
		this.cheek_width = cheek_width;
	}

	public String getCheekbone_height() {
		return cheekbone_height;
	}

	public void setCheekbone_height(String cheekbone_height) {
		this.cheekbone_height = cheekbone_height;
	}

	public String getChild() {
		return child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public String getChin_corner() {
		return chin_corner;
	}

	public void setChin_corner(String chin_corner) {
		this.chin_corner = chin_corner;
	}

	public String getChin_full() {
		return chin_full;
	}

	public void setChin_full(String chin_full) {
		this.chin_full = chin_full;
	}

	public String getChin_length() {
		return chin_length;
	}

	public void setChin_length(String chin_length) {
		this.chin_length = chin_length;
	}

	public String getChin_point() {
		return chin_point;
	}

	public void setChin_point(String chin_point) {
		this.chin_point = chin_point;
	}

	public String getChin_width() {
		return chin_width;
	}

	public void setChin_width(String chin_width) {
		this.chin_width = chin_width;
	}

	public String getCoat() {
		return coat;
	}

	public void setCoat(String coat) {
		this.coat = coat;
	}

	public String getComplexion() {
		return complexion;
	}

	public void setComplexion(String complexion) {
		this.complexion = complexion;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEye_distance() {
		return eye_distance;
	}

	public void setEye_distance(String eye_distance) {
		this.eye_distance = eye_distance;
	}

	public String getEyebrow_eye() {
		return eyebrow_eye;
	}

	public void setEyebrow_eye(String eyebrow_eye) {
		this.eyebrow_eye = eyebrow_eye;
	}

	public String getEyebrow_height() {
		return eyebrow_height;
	}

	public void setEyebrow_height(String eyebrow_height) {
		this.eyebrow_height = eyebrow_height;
	}

	public String getEyebrow_lean() {
		return eyebrow_lean;
	}

	public void setEyebrow_lean(String eyebrow_lean) {
		this.eyebrow_lean = eyebrow_lean;
	}

	public String getFacialExpression() {
		return facialExpression;
	}

	public void setFacialExpression(String facialExpression) {
		this.facialExpression = facialExpression;
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	public String getForehead_height() {
		return forehead_height;
	}

	public void setForehead_height(String forehead_height) {
		this.forehead_height = forehead_height;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHairStyle() {
		return hairStyle;
	}

	public void setHairStyle(String hairStyle) {
		this.hairStyle = hairStyle;
	}

	public String getMouth_corner() {
		return mouth_corner;
	}

	public void setMouth_corner(String mouth_corner) {
		this.mouth_corner = mouth_corner;
	}

	public String getMouth_height() {
		return mouth_height;
	}

	public void setMouth_height(String mouth_height) {
		this.mouth_height = mouth_height;
	}

	public String getMouth_lowlip() {
		return mouth_lowlip;
	}

	public void setMouth_lowlip(String mouth_lowlip) {
		this.mouth_lowlip = mouth_lowlip;
	}

	public String getMouth_philtrum() {
		return mouth_philtrum;
	}

	public void setMouth_philtrum(String mouth_philtrum) {
		this.mouth_philtrum = mouth_philtrum;
	}

	public String getMouth_upperlip() {
		return mouth_upperlip;
	}

	public void setMouth_upperlip(String mouth_upperlip) {
		this.mouth_upperlip = mouth_upperlip;
	}

	public String getMouth_width() {
		return mouth_width;
	}

	public void setMouth_width(String mouth_width) {
		this.mouth_width = mouth_width;
	}

	public String getNose_bridge() {
		return nose_bridge;
	}

	public void setNose_bridge(String nose_bridge) {
		this.nose_bridge = nose_bridge;
	}

	public String getNose_head() {
		return nose_head;
	}

	public void setNose_head(String nose_head) {
		this.nose_head = nose_head;
	}

	public String getScreenshotsImage() {
		return screenshotsImage;
	}

	public void setScreenshotsImage(String screenshotsImage) {
		this.screenshotsImage = screenshotsImage;
	}

	public String getScreenshotsImageFile() {
		return screenshotsImageFile;
	}

	public void setScreenshotsImageFile(String screenshotsImageFile) {
		this.screenshotsImageFile = screenshotsImageFile;
	}

	public String getScreenshotsImageFullName() {
		return screenshotsImageFullName;
	}

	public void setScreenshotsImageFullName(String screenshotsImageFullName) {
		this.screenshotsImageFullName = screenshotsImageFullName;
	}

	public String getShoe() {
		return shoe;
	}

	public void setShoe(String shoe) {
		this.shoe = shoe;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSuit() {
		return suit;
	}

	public void setSuit(String suit) {
		this.suit = suit;
	}

	public String getTrousers() {
		return trousers;
	}

	public void setTrousers(String trousers) {
		this.trousers = trousers;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * Stores the long unchanged, with no check against createTime or any earlier value.
	 */
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getNose_width() {
		return nose_width;
	}

	public void setNose_width(String nose_width) {
		this.nose_width = nose_width;
	}

	public String getNose_size() {
		return nose_size;
	}

	public void setNose_size(String nose_size) {
		this.nose_size = nose_size;
	}

	public String getNose_height() {
		return nose_height;
	}

	public void setNose_height(String nose_height) {
		this.nose_height = nose_height;
	}

	public String getNose_base() {
		return nose_base;
	}

	public void setNose_base(String nose_base) {
		this.nose_base = nose_base;
	}

	public String getEyeglasses() {
		return eyeglasses;
	}

	public void setEyeglasses(String eyeglasses) {
		this.eyeglasses = eyeglasses;
	}

	public String getModuleName() {
		return moduleName;
	}

	/**
	 * Replaces only this class's moduleName. ModleLoadInfo has its own moduleName field, and a
	 * value moves between the two only if a caller copies it.
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

}
