/*
 * Groups two coupon collections: generalList, a single CouponData object, and recommendList, a
 * list of CouponInfo entries. Both stay null until set, and the setters keep the given references.
 */
package com.lorletia.iflashbuy.entity.coupon;

import java.util.List;

public class CouponCenterInfo {
	
	private CouponData generalList;
	
	private List<CouponInfo> recommendList;
	
	public CouponData getGeneralList() {
		return generalList;
	}
	
	public List<CouponInfo> getRecommendList() {
		return recommendList;
	}
	
	public void setGeneralList(CouponData generalList) {
		this.generalList = generalList;
	}
	
	public void setRecommendList(List<CouponInfo> recommendList) {
		this.recommendList = recommendList;
	}

}
