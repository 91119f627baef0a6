/*
 * Holds a list of focus banners for the home page under type code 0, and counts as empty when that
 * list is null or has no entries.
 */
package com.lorletia.newiflash.home.entity.homeitem;

import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;

import java.util.List;

public class HomePageBanner extends HomeBase {

    private List<FoucsBanner> foucsBannerList;

    public HomePageBanner() {
        super();
        // Type 0 is also the base default, so this line only restates it.
        type = 0;
    }

    public List<FoucsBanner> getFoucsBannerList() {
        return foucsBannerList;
    }

    @Override
    public boolean isEmpty() {
        return foucsBannerList == null || foucsBannerList.size() <= 0;
    }

    public void setFoucsBannerList(List<FoucsBanner> foucsBannerList) {
        this.foucsBannerList = foucsBannerList;
    }
}
