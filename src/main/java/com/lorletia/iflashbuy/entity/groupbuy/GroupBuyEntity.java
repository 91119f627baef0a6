/*
 * Describes one group-buy product entry as plain fields with accessors. It covers the activity and
 * product ids, the name, the image, the activity and platform prices, the group size and the
 * participant figures.
 */
package com.lorletia.iflashbuy.entity.groupbuy;

public class GroupBuyEntity {

	/**
	 * actId : 活动id
	 * images : 商品图片
	 * platformPrice : 平台价格
	 * productId : 商品id
	 * activityPrice : 活动价格
	 * groupNum : 参团人数
	 * aboutParticipateNumber : 约多少人参加
	 * productName : 商品名称
	 * participateUserCount : 参团人数
	 *
	 */

	private String aboutParticipateNumber;
	private int actId;
	/**
	 * activityPrice and platformPrice are independent doubles, and no discount is computed from
	 * them.
	 */
	private double activityPrice;
	private int groupNum;
	private String images;
	/**
	 * An exact int count, kept apart from the String aboutParticipateNumber. Neither value is
	 * derived from the other.
	 */
	private int participateUserCount;
	private double platformPrice;
	/**
	 * productId is an int here, unlike the String productId in the detail product info, so values
	 * passed between the two need conversion.
	 */
	private int productId;
	private String productName;

	public String getAboutParticipateNumber() {
		return aboutParticipateNumber;
	}

	public int getActId() {
		return actId;
	}

	public double getActivityPrice() {
		return activityPrice;
	}

	public int getGroupNum() {
		return groupNum;
	}

	public String getImages() {
		return images;
	}

	public int getParticipateUserCount() {
		return participateUserCount;
	}

	public double getPlatformPrice() {
		return platformPrice;
	}

	public int getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setAboutParticipateNumber(String aboutParticipateNumber) {
		this.aboutParticipateNumber = aboutParticipateNumber;
	}

	public void setActId(int actId) {
		this.actId = actId;
	}

	public void setActivityPrice(double activityPrice) {
		this.activityPrice = activityPrice;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setParticipateUserCount(int participateUserCount) {
		this.participateUserCount = participateUserCount;
	}

	public void setPlatformPrice(double platformPrice) {
		this.platformPrice = platformPrice;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}
}
