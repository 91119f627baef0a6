/*
 * Holds the member-center view of one membership: background image, level nickname, growth value,
 * level, level logo, coupon count and the growth still needed to reach the next level. Only
 * upgradeValue is an int; every other field is a String with a plain getter and setter.
 */
package com.lorletia.iflashbuy.entity.cardbag;

/** 会员中心实体类 */
public class MemberCenterEntity {
	/** 背景图片 */
	private String cardImage;
	/** 会员等级昵称 */
	private String cardName;
	/**
	 * Coupon count kept as a String, like growthValue; parse it before doing arithmetic.
	 */
	private String couponCount;

	/** 成长值 */
	private String growthValue;
	/** 会员等级 */
	private String level;
	/** 会员等级logo */
	private String logo;
	/** 距离下一等级要达到的成长值 */
	private int upgradeValue;

	public String getCardImage() {
		return cardImage;
	}

	public String getCardName() {
		return cardName;
	}

	public String getCouponCount() {
		return couponCount;
	}

	public String getGrowthValue() {
		return growthValue;
	}

	public String getLevel() {
		return level;
	}

	public String getLogo() {
		return logo;
	}

	public int getUpgradeValue() {
		return upgradeValue;
	}

	public void setCardImage(String cardImage) {
		this.cardImage = cardImage;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}

	public void setGrowthValue(String growthValue) {
		this.growthValue = growthValue;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setUpgradeValue(int upgradeValue) {
		this.upgradeValue = upgradeValue;
	}

}
