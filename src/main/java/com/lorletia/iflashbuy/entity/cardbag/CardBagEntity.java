/*
 * Carries one membership card for a card bag list: card image and name, enterprise code, growth
 * value, membership level, and the store's logo and name. All seven fields are Strings with plain
 * getters and setters, so values that look numeric, such as the growth value, arrive and stay as
 * text and must be parsed by callers before any arithmetic.
 */
package com.lorletia.iflashbuy.entity.cardbag;

/**会员卡实体类*/
public class CardBagEntity {
	
	/**会员卡logo*/
	private String cardImage;
	/**会员卡名称*/
	private String cardName;
	/**企业编号*/
	private String entCode;
	/**成长值*/
	private String growthValue;
	/**是否是会员*/
	private String level;
	/**店铺logo*/
	private String storeLogo;
	/**店铺名称*/
	private String storeName;
	public String getCardImage() {
		return cardImage;
	}
	public String getCardName() {
		return cardName;
	}
	public String getEntCode() {
		return entCode;
	}
	public String getGrowthValue() {
		return growthValue;
	}
	public String getLevel() {
		return level;
	}
	public String getStoreLogo() {
		return storeLogo;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setCardImage(String cardImage) {
		this.cardImage = cardImage;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public void setEntCode(String entCode) {
		this.entCode = entCode;
	}
	public void setGrowthValue(String growthValue) {
		this.growthValue = growthValue;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
