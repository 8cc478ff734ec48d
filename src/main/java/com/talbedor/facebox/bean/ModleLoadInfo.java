/*
 * Serializable, mutable holder of fifteen strings: a display setting, head and head model path,
 * hairstyle, eyeglasses, coat, trousers, suit, shoe, status, screen image path, gender, a name, a
 * title and an image name. Each field has one getter and one setter that store and return it
 * unchanged. An instance carries exactly what callers set, with null for anything left unset.
 */
package com.talbedor.facebox.bean;

import java.io.Serializable;

public class ModleLoadInfo implements Serializable {
	
	/**
	 * Fixed stream identifier for Java serialization, which restores a stored instance only when
	 * the stream carries the same value.
	 */
	private static final long serialVersionUID = 1L;
	private String disPlayCofig;
	private String head;
	private String hairstyle;
	private String eyeglasses;
	private String coat;
	private String trousers;
	private String suit;
	private String status;
	private String screenImagePath;
	private String gender;
	private String moduleName;
	private String shoe;
	private String imageFullName;
	private String title;
	/**
	 * headModelPath is separate from head. Setting one never updates the other.
	 */
	private String headModelPath;
	
	/**
	 * Leaves all fifteen fields null. Instances are filled only through the setters.
	 */
	public ModleLoadInfo() {
	}
	
	
	public String getShoe() {
		return shoe;
	}
	public void setShoe(String shoe) {
		this.shoe = shoe;
	}
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	
	public String getDisPlayCofig() {
		return disPlayCofig;
	}
	public void setDisPlayCofig(String disPlayCofig) {
		this.disPlayCofig = disPlayCofig;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getHairstyle() {
		return hairstyle;
	}
	public void setHairstyle(String hairstyle) {
		this.hairstyle = hairstyle;
	}
	public String getEyeglasses() {
		return eyeglasses;
	}
	public void setEyeglasses(String eyeglasses) {
		this.eyeglasses = eyeglasses;
	}
	
	public String getCoat() {
		return coat;
	}

	public void setCoat(String coat) {
		this.coat = coat;
	}

	public String getTrousers() {
		return trousers;
	}

	public void setTrousers(String trousers) {
		this.trousers = trousers;
	}

	public String getSuit() {
		return suit;
	}

	public void setSuit(String suit) {
		this.suit = suit;
	}


	public String getGender() {
		return gender;
	}


	public void setGender(String gender) {
		this.gender = gender;
	}


	public String getScreenImagePath() {
		return screenImagePath;
	}


	public void setScreenImagePath(String screenImagePath) {
		this.screenImagePath = screenImagePath;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * Static accessor for the constant above, so it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getImageFullName() {
		return imageFullName;
	}


	public void setImageFullName(String imageFullName) {
		this.imageFullName = imageFullName;
	}


	public String getHeadModelPath() {
		return headModelPath;
	}


	public void setHeadModelPath(String headModelPath) {
		this.headModelPath = headModelPath;
	}
}
