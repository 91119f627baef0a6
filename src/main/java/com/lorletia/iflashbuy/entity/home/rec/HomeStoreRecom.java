/*
 * Wraps the store recommendation list as a section tagged STORE_TYPE at construction. The list
 * stays null until its setter is called.
 */
package com.lorletia.iflashbuy.entity.home.rec;

import com.lorletia.iflashbuy.entity.home.rec.meta.StoreRecommend;

import java.util.List;

public class HomeStoreRecom extends HomeItem{
    private List<StoreRecommend> storeRecommendList;

    public HomeStoreRecom(){
        super.setType(HomeItem.STORE_TYPE);

    }

    public List<StoreRecommend> getStoreRecommendList() {
        return storeRecommendList;
    }

    /**
     * Returns true for a null list as well as an empty one, so it is safe to call before the
     * setter runs.
     */
    public boolean isEmpty(){
        return storeRecommendList ==null|| storeRecommendList.size()<=0;
    }

    public void setStoreRecommendList(List<StoreRecommend> storeRecommendList) {
        this.storeRecommendList = storeRecommendList;
    }
}
