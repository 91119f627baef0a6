/*
 * Holds a list of OverSeaHomeBanner and can turn it into a new list of FoucsBanner objects.
 * isEmpty is true when the list is null or has no items. type starts at 0 and, unlike the other
 * classes here, can be changed through setType.
 */
package com.lorletia.iflashbuy.entity.oversea.home;

import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;

import java.util.ArrayList;
import java.util.List;

public class OverSeaHomePageBanner extends OverSeaHomeBase {
	private List<OverSeaHomeBanner> foucsBannerList;

	public OverSeaHomePageBanner() {
		type = 0;
	}

	@Override
	public boolean isEmpty() {
		return !(foucsBannerList != null && foucsBannerList.size() > 0);
	}

	public List<OverSeaHomeBanner> getFoucsBannerList() {
		return foucsBannerList;
	}

	public void setFoucsBannerList(List<OverSeaHomeBanner> foucsBannerList) {
		this.foucsBannerList = foucsBannerList;
	}

	/**
	 * Always returns a fresh ArrayList: empty for a null or empty source, otherwise one
	 * FoucsBanner per banner in the same order, with ten values copied and the name passed to
	 * setBannerName. A null element in the source list throws NullPointerException at its first
	 * getter.
	 */
	public List<FoucsBanner> getOverSeaBannerToFocusBanner() {
		List<FoucsBanner> newAllBannerList = new ArrayList<FoucsBanner>();
		if (foucsBannerList != null && foucsBannerList.size() > 0) {
			for (OverSeaHomeBanner oldBanner : foucsBannerList) {
				FoucsBanner newBanner = new FoucsBanner();
				newBanner.setResourceId(oldBanner.getResourceId());
				newBanner.setShareTitle(oldBanner.getShareTitle());
				newBanner.setShareImg(oldBanner.getShareImg());
				newBanner.setShareDesc(oldBanner.getShareDesc());
				newBanner.setRelationUrl(oldBanner.getRelationUrl());
				newBanner.setRelationType(oldBanner.getRelationType());
				newBanner.setBannerName(oldBanner.getName());
				newBanner.setEntCode(oldBanner.getEntCode());
				newBanner.setId(oldBanner.getId());
				newBanner.setImageUrl(oldBanner.getImageUrl());
				newAllBannerList.add(newBanner);
			}
		}
		return newAllBannerList;
	}


	public void setType(int type) {
		this.type = type;
	}
}
