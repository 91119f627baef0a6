/*
 * Product summary for a layout item: id, name, images string, activity labels, market and flash
 * prices as strings, and a sell-out state code.
 */
package com.lorletia.iflashbuy.entity.custom;

import java.util.List;

/**
 * Only getters exist, so each field keeps its default (null or 0) unless filled by means outside
 * these methods.
 */
public class CustomPageproductInfoEntity {
	
	//活动标签
	private List<String> activityLabel;
	//商品ID 
	private String id;
	//商品图片
	private String images;
	//市场价
	private String marketPrice;
	//商品名称
	private String name;
	//闪购价
	private String price;
	//0:犹豫中 1:已抢光 2:立即购买
	private int sellOut;
	
	public List<String> getActivityLabel() {
		return activityLabel;
	}
	public String getId() {
		return id;
	}
	public String getImages() {
		return images;
	}
	public String getMarketPrice() {
		return marketPrice;
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public int getSellOut() {
		return sellOut;
	}

}
