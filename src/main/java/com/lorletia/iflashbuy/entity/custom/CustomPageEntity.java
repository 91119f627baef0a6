/*
 * Describes one page or tab entry of a custom layout. It has display fields such as title, name,
 * image, style, size and bold flag, plus a list of CustomPageSubEntity children for its contents.
 * The background and text colors are typed as Object, so their shape is not fixed here, and
 * callers must check the runtime type before casting.
 */
package com.lorletia.iflashbuy.entity.custom;

import java.util.List;

public class CustomPageEntity {
	
	/**
	 * active and showIcon have getters but no setters, so this class offers no way to change them;
	 * they stay 0 unless assigned by other means.
	 */
	private int active;
	private Object bgColor;
	private boolean bold;
	private String id;
	private String imageUrl;
	private String name;
	/**
	 * Defaults to an empty string rather than null, so getShowStyle returns "" on a fresh object.
	 * showStyleSize has no such default and starts null.
	 */
	private String showStyle = "";
	private int showIcon;
	private String showStyleSize;
	private List<CustomPageSubEntity> subEntry;
	private Object textColor;
	private String title;
	private String type;
	
	public int getActive() {
		return active;
	}
	public Object getBgColor() {
		return bgColor;
	}
	public String getId() {
		return id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getName() {
		return name;
	}
	public int getShowIcon() {
		return showIcon;
	}
	public String getShowStyle() {
		return showStyle;
	}
	public String getShowStyleSize() {
		return showStyleSize;
	}
	/**
	 * Returns the stored list itself, so edits through it change this entry's children.
	 */
	public List<CustomPageSubEntity> getSubEntry() {
		return subEntry;
	}
	public Object getTextColor() {
		return textColor;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public boolean isBold() {
		return bold;
	}
	
	public void setBgColor(Object bgColor) {
		this.bgColor = bgColor;
	}
	public void setBold(boolean bold) {
		this.bold = bold;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setShowStyle(String showStyle) {
		this.showStyle = showStyle;
	}
	public void setShowStyleSize(String showStyleSize) {
		this.showStyleSize = showStyleSize;
	}
	public void setSubEntry(List<CustomPageSubEntity> subEntry) {
		this.subEntry = subEntry;
	}
	public void setTextColor(Object textColor) {
		this.textColor = textColor;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}

}
