/*
 * Holds card image, card name and store logo as Strings; each setter returns this, so one chained
 * expression builds it, e.g. new JoinMemberEntity().setCardName(n).setLogo(l).
 */
package com.lorletia.iflashbuy.entity.cardbag;

/**判断是否加入会员以及是否在时间内实体类*/
public class JoinMemberEntity {
	
	/**会员卡Logo*/
	private String cardImage;
	/**会员卡名称*/
	private String cardName;
	/**店铺Logo*/
	private String logo;
	
	public String getCardImage() {
		return cardImage;
	}
	public String getCardName() {
		return cardName;
	}
	public String getLogo() {
		return logo;
	}
	public JoinMemberEntity setCardImage(String cardImage) {
		this.cardImage = cardImage;
		return this;
	}
	public JoinMemberEntity setCardName(String cardName) {
		this.cardName = cardName;
		return this;
	}
	public JoinMemberEntity setLogo(String logo) {
		this.logo = logo;
		return this;
	}
	
	
	

}
