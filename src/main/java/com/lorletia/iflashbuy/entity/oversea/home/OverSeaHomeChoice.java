/*
 * Banner variant adding a list of OverSeaProductItem and two flags, isFirstPos and paging. Its
 * constructor passes all nine values up, where type becomes 0, then replaces type with
 * OverSeaHomePageData.OVERSEA_CHOICE_TYPE. isEmpty is inherited and stays false even when the
 * product list is null or empty.
 */
package com.lorletia.iflashbuy.entity.oversea.home;

import com.lorletia.iflashbuy.entity.oversea.OverSeaHomePageData;

import java.util.List;

public class OverSeaHomeChoice extends OverSeaHomeBanner {
	/**
	 * Package-private, so classes in this package can read or assign it without the setter; null
	 * until set.
	 */
	List<OverSeaProductItem> ProductSimpleVo;
	private boolean isFirstPos;
	private boolean paging;

	public OverSeaHomeChoice(int id, String name,
                             String relationType, String relationUrl, String imageUrl,
                             String resourceId, String shareImg, String shareTitle, String shareDesc) {
		super(id, name, relationType, relationUrl, imageUrl, resourceId, shareImg, shareTitle, shareDesc);
		type = OverSeaHomePageData.OVERSEA_CHOICE_TYPE;
	}

	public List<OverSeaProductItem> getProductSimpleVo() {
		return ProductSimpleVo;
	}

	public boolean isFirstPos() {
		return isFirstPos;
	}

	public boolean isPaging() {
		return paging;
	}

	public void setFirstPos(boolean isFirstPos) {
		this.isFirstPos = isFirstPos;
	}

	public void setPaging(boolean paging) {
		this.paging = paging;
	}

	public void setProductSimpleVo(List<OverSeaProductItem> productSimpleVo) {
		ProductSimpleVo = productSimpleVo;
	}
}
