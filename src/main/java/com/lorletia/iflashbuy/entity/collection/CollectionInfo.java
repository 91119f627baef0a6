/*
 * Plain data holder for one saved favorite entry. It stores the customer who saved it, the saved
 * entity's id, name, description and image, two prices, activity labels and a type code. Each
 * field has a getter and setter that store and return values unchanged, with no checks or
 * conversion. The local-check flag is the only field given an explicit default, false.
 */
package com.lorletia.iflashbuy.entity.collection;

import java.util.List;

public class CollectionInfo {
	
	/**
	 * 活动标签
	 */
	private List<String> activityLabel;
	
	/**
	 * 收藏者id
	 */
	private long customerId;
	
	/**
	 * 描述
	 */
	private String entityDesc;
	
	/**
	 * 要收藏的实体id
	 */
	private String entityId;
	
	/**
	 * 实体名字
	 */
	private String entityName;
	
	/**
	 * Numeric row id of this entry. It is separate from entityId, which is a String naming the
	 * saved entity, and it stays 0 until set.
	 */
	private int id;
	
	/**
	 * 闪购价
	 */
	private double iflashbuyPrice;
	
	/**
	 * 图片url
	 */
	private String imageUrl;
	
	/**
	 * 是否本地选中
	 */
	private boolean isLocalCheck = false;
	
	/**
	 * 市场价
	 */
	private double marketPrice;
	
	/**
	 * 收藏类型 1表示商品
	 */
	private int type;

	/**
	 * Returns the stored reference itself, so changes made through it affect this object.
	 */
	public List<String> getActivityLabel() {
		return activityLabel;
	}

	public long getCustomerId() {
		return customerId;
	}

	public String getEntityDesc() {
		return entityDesc;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getEntityName() {
		return entityName;
	}

	public int getId() {
		return id;
	}

	/**
	 * Both prices are plain doubles with no rounding here, and each stays 0.0 until set.
	 */
	public double getIflashbuyPrice() {
		return iflashbuyPrice;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public int getType() {
		return type;
	}

	public boolean isLocalCheck() {
		return isLocalCheck;
	}

	/**
	 * This is the only setter here that returns this, so it can be chained. The list is kept by
	 * reference, so later changes by the caller show through getActivityLabel.
	 */
	public CollectionInfo setActivityLabel(List<String> activityLabel) {
		this.activityLabel = activityLabel;
		return this;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setEntityDesc(String entityDesc) {
		this.entityDesc = entityDesc;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIflashbuyPrice(double iflashbuyPrice) {
		this.iflashbuyPrice = iflashbuyPrice;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Pairs with isLocalCheck(); no other method in this class reads or changes the flag.
	 */
	public void setLocalCheck(boolean isLocalCheck) {
		this.isLocalCheck = isLocalCheck;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setType(int type) {
		this.type = type;
	}

}
