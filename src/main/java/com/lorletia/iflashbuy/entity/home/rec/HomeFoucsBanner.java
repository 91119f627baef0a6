/*
 * Wraps the focus banner list as a section tagged BANNER_TYPE at construction. The list stays null
 * until its setter runs.
 */
package com.lorletia.iflashbuy.entity.home.rec;

import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;

import java.util.List;

public class HomeFoucsBanner extends HomeItem{
    private List<FoucsBanner> foucsBannerList;

    public HomeFoucsBanner(){
        super.setType(HomeItem.BANNER_TYPE);

    }

    public List<FoucsBanner> getFoucsBannerList() {
        return foucsBannerList;
    }

    /**
     * Returns the banner count, or 0 when the list is null. It agrees with isEmpty, which is true
     * exactly when this returns 0.
     */
    public int getSize(){
        return foucsBannerList!=null?foucsBannerList.size():0;
    }

    public boolean isEmpty(){
        return foucsBannerList==null||foucsBannerList.size()<=0;
    }

    public void setFoucsBannerList(List<FoucsBanner> foucsBannerList) {
        this.foucsBannerList = foucsBannerList;
    }
}
