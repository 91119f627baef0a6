/*
 * Describes one child item of a page or tab: image URL and size strings, link, name, status, an
 * optional product summary and an optional nested CustomTabPageEntity. Because that tab type holds
 * its own list of sub entries, the two types can nest to any depth. relateIds, res and showWay are
 * plain strings or lists here; the rotationMode named in their comments is not a field of this
 * class.
 */
package com.lorletia.iflashbuy.entity.custom;

import java.util.List;

public class CustomPageSubEntity {
	
	/**
	 * Width and height are strings, so callers must parse them before using them as numbers, and
	 * must handle null or non-numeric values.
	 */
	private String imageHeight;
	private String imageUrl;
	private String imageWidth;
	private String linkUrl;
	private String name;
	/**
	 * productInfo and relateObj have getters but no setters, so they stay null unless assigned by
	 * other means.
	 */
	private CustomPageproductInfoEntity productInfo;
	//如果rotationMode !=1. 这个值为空
	private String relateIds;
	//tab的type
	private String relateType;
	//隐藏,显示
	private String status;
	private CustomTabPageEntity relateObj;
	/*rotationMode返回3:书签的值 
	 * 四合一：showWay =1 五合一：showWay =2*/
	private String showWay;
	//如果rotationMode !=1. 这个值为空
	private List<Object> res;
	
	
	public String getImageHeight() {
		return imageHeight;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getImageWidth() {
		return imageWidth;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public String getName() {
		return name;
	}
	public CustomPageproductInfoEntity getProductInfo() {
		return productInfo;
	}
	public String getRelateIds() {
		return relateIds;
	}
	public CustomTabPageEntity getRelateObj() {
		return relateObj;
	}
	public String getRelateType() {
		return relateType;
	}
	/**
	 * Elements are typed as Object, so each one needs a runtime type check before casting.
	 */
	public List<Object> getRes() {
		return res;
	}
	public String getShowWay() {
		return showWay;
	}
	public String getStatus() {
		return status;
	}
	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRelateIds(String relateIds) {
		this.relateIds = relateIds;
	}
	public void setRelateType(String relateType) {
		this.relateType = relateType;
	}
	public void setRes(List<Object> res) {
		this.res = res;
	}
	public void setShowWay(String showWay) {
		this.showWay = showWay;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
