/*
 * Wraps the brand recommendation list as a section whose constructor tags it BRAND_TYPE. isEmpty
 * treats a null list and a zero-length list alike, so callers can skip the section in both cases.
 */
package com.lorletia.iflashbuy.entity.home.rec;

import com.lorletia.iflashbuy.entity.home.rec.meta.BrandNominate;

import java.util.List;

public class HomeBrand extends HomeItem{
    private List<BrandNominate> brandNominateList;

    public HomeBrand(){
        super.setType(HomeItem.BRAND_TYPE);

    }

    public List<BrandNominate> getBrandNominateList() {
        return brandNominateList;
    }

    public boolean isEmpty(){
        return brandNominateList==null||brandNominateList.size()<=0;
    }

    public void setBrandNominateList(List<BrandNominate> brandNominateList) {
        this.brandNominateList = brandNominateList;
    }
}
