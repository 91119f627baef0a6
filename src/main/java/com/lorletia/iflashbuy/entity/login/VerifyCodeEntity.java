/*
 * Mutable record of six string fields, each with one getter and one setter. No accessor validates,
 * converts or cross-checks its value, so nulls and malformed text pass straight through to whoever
 * reads them.
 */
package com.lorletia.iflashbuy.entity.login;

public class VerifyCodeEntity {
	
	private String cacheKey;
	private String code;
	private String message;
	private String mobile;
	/**
	 * sendTime is held as raw text, so any date arithmetic needs the caller to parse it first.
	 */
	private String sendTime;
	private String state;
	
	public String getCacheKey() {
		return cacheKey;
	}
	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	public String getMobile() {
		return mobile;
	}
	public String getSendTime() {
		return sendTime;
	}
	public String getState() {
		return state;
	}
	
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public void setState(String state) {
		this.state = state;
	}
	
	

}
