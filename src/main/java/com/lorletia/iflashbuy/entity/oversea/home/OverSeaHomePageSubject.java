/*
 * Groups two OverSeaHomeBanner lists and one HomeFlashSale value; the constructor sets type to
 * OverSeaHomePageData.OVERSEA_SUBJECT_TYPE.
 */
package com.lorletia.iflashbuy.entity.oversea.home;

import com.lorletia.iflashbuy.entity.oversea.OverSeaHomePageData;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeFlashSale;

import java.util.List;

public class OverSeaHomePageSubject extends OverSeaHomeBase {
	private List<OverSeaHomeBanner> homeSubjectList;
	
	private List<OverSeaHomeBanner> homeUpNewList;
	
	/**
	 * A single HomeFlashSale object; getHomeFlashSaleList and setHomeFlashSaleList take and return
	 * that object.
	 */
	private HomeFlashSale homeFlashSaleList;
	
	public OverSeaHomePageSubject() {
		type = OverSeaHomePageData.OVERSEA_SUBJECT_TYPE;
	}

	@Override
	public boolean isEmpty() {
		if (homeSubjectList != null && homeSubjectList.size() > 0)
			return false;
		if (homeFlashSaleList != null)
			return false;
		if(homeUpNewList != null&&homeUpNewList.size() > 0)
		     return false;
		return true;
	}

	public List<OverSeaHomeBanner> getHomeSubjectList() {
		return homeSubjectList;
	}

	public void setHomeSubjectList(List<OverSeaHomeBanner> homeSubjectList) {
		this.homeSubjectList = homeSubjectList;
	}

	public List<OverSeaHomeBanner> getHomeUpNewList() {
		return homeUpNewList;
	}

	public void setHomeUpNewList(List<OverSeaHomeBanner> homeUpNewList) {
		this.homeUpNewList = homeUpNewList;
	}

	public HomeFlashSale getHomeFlashSaleList() {
		return homeFlashSaleList;
	}

	public void setHomeFlashSaleList(HomeFlashSale homeFlashSaleList) {
		this.homeFlashSaleList = homeFlashSaleList;
	}
}
