/*
 * Holds the member-rights page: banner image address, growth rule text, and the
 * MemberRightItemEntity list, which getRights returns as the stored reference, null until
 * setRights runs.
 */
package com.lorletia.iflashbuy.entity.cardbag;

import java.util.List;

/**会员权益实体类*/
public class MemberRightEntity {
	
	/**图片地址*/
	private String banner;
	/**成长值规则*/
	private String growthRule;
	/**权益列表*/
	private List<MemberRightItemEntity> rights;
	
	public String getBanner() {
		return banner;
	}
	public String getGrowthRule() {
		return growthRule;
	}
	public List<MemberRightItemEntity> getRights() {
		return rights;
	}
	public void setBanner(String banner) {
		this.banner = banner;
	}
	public void setGrowthRule(String growthRule) {
		this.growthRule = growthRule;
	}
	public void setRights(List<MemberRightItemEntity> rights) {
		this.rights = rights;
	}

	
}
