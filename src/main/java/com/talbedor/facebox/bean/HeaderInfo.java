/*
 * Mutable holder of seven string fields, each with its own getter and setter and no checks, so a
 * header is filled field by field and any field left unset reads back as null.
 */
package com.talbedor.facebox.bean;

/**
 * The common request header: the client's details plus the request time and the service name.
 */
public class HeaderInfo {
	private String clientIp;
	private String versionType;
	private String versionNumber;
	private String deviceId;
	private String deviceName;
	/**
	 * Stored exactly as given; this class fixes no format for the time, so whatever string the
	 * caller writes is the string read back.
	 */
	private String reqTime;
	private String serviceName;

	public String getClientIp() {
		return clientIp;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getReqTime() {
		return reqTime;
	}

	public void setReqTime(String reqTime) {
		this.reqTime = reqTime;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
