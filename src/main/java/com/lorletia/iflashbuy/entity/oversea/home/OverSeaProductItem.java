/*
 * Product entry whose prices and stock are Strings, so no arithmetic or rounding happens here. The
 * only constructor takes id, productName, images, price, promotionLabel, activityPrice,
 * activityStock, activity in that order; images comes before price although the fields are
 * declared the other way, so positional calls must follow the parameter list. relationType and
 * itemUrl are not parameters and stay null until their setters run. With no no-argument
 * constructor, new OverSeaProductItem() does not compile.
 */
package com.lorletia.iflashbuy.entity.oversea.home;

public class OverSeaProductItem {
	private int id;
	private String productName;
	/**
	 * As a String, a value such as "9.90" keeps its trailing zero, which a double would not.
	 */
	private String price;
	private String images;
	private String promotionLabel;
	/**
	 * Set independently of activityPrice and activityStock; nothing checks that the three agree.
	 */
	private boolean activity;
	private String relationType;
	private String itemUrl;
	private String activityPrice;
	private String activityStock;

	public OverSeaProductItem(int id, String productName, String images, String price,
							  String promotionLabel, String activityPrice,String activityStock, boolean activity) {
		this.id = id;
		this.productName = productName;
		this.price = price;
		this.images = images;
		this.promotionLabel = promotionLabel;
		this.activityPrice = activityPrice;
		this.activityStock = activityStock;
		this.activity = activity;
	}

	public String getActivityPrice() {
		return activityPrice;
	}

	public String getActivityStock() {
		return activityStock;
	}

	public int getId() {
		return id;
	}

	public String getImages() {
		return images;
	}

	public String getItemUrl() {
		return itemUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getProductName() {
		return productName;
	}

	public String getPromotionLabel() {
		return promotionLabel;
	}

	public String getRelationType() {
		return relationType;
	}

	public boolean isActivity() {
		return activity;
	}

	public void setActivity(boolean activity) {
		this.activity = activity;
	}

	public void setActivityPrice(String activityPrice) {
		this.activityPrice = activityPrice;
	}

	public void setActivityStock(String activityStock) {
		this.activityStock = activityStock;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setItemUrl(String itemUrl) {
		this.itemUrl = itemUrl;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setPromotionLabel(String promotionLabel) {
		this.promotionLabel = promotionLabel;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}
}
