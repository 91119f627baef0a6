/*
 * Tab description with a name, image, style, icon flag, type and its own CustomPageSubEntity list.
 * It has only getters, so its fields stay at null or 0 unless filled from outside.
 */
package com.lorletia.iflashbuy.entity.custom;

import java.util.List;

public class CustomTabPageEntity {
	
	private String imageUrl;
	private String name;
	private int showIcon;
	private String showStyle;
	private List<CustomPageSubEntity> subEntry;
	private String type;
	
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
	public List<CustomPageSubEntity> getSubEntry() {
		return subEntry;
	}
	public String getType() {
		return type;
	}

}
