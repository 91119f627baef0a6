/*
 * Serializable holder that pairs a banner string with a list of member rights entries. It has only
 * getters and setters, and both fields stay null until set.
 */
package com.lorletia.iflashbuy.entity.product;

import com.lorletia.iflashbuy.entity.cardbag.MemberRightItemEntity;

import java.io.Serializable;
import java.util.List;

public class ProductMembership implements Serializable{

	private List<MemberRightItemEntity> rights;
	private String banner;

	public String getBanner() {
		return banner;
	}

	public List<MemberRightItemEntity> getRights() {
		return rights;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setRights(List<MemberRightItemEntity> rights) {
		this.rights = rights;
	}
}
