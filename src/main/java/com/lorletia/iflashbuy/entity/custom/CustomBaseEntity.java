/*
 * Holds the top-level settings of a custom layout: name, type, background color string, a list of
 * action strings and an optional share object. All fields except action stay null until set.
 */
package com.lorletia.iflashbuy.entity.custom;

import java.util.ArrayList;
import java.util.List;

public class CustomBaseEntity {
	
	/**
	 * Starts as an empty list so getAction returns no null on a fresh object. setAction can still
	 * replace it with null, and the list is kept by reference.
	 */
	private List<String> action = new ArrayList<String>();
	private String bgColor;
	private String name;
	private CustomShareEntity shareObject;
	private String type;
	public List<String> getAction() {
		return action;
	}
	public String getBgColor() {
		return bgColor;
	}
	public String getName() {
		return name;
	}
	public CustomShareEntity getShareObject() {
		return shareObject;
	}
	public String getType() {
		return type;
	}
	public void setAction(List<String> action) {
		this.action = action;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShareObject(CustomShareEntity shareObject) {
		this.shareObject = shareObject;
	}
	public void setType(String type) {
		this.type = type;
	}
}
