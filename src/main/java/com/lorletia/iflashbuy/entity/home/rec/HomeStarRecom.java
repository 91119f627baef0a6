/*
 * Wraps the star recommendation list as a section tagged STAR_TYPE at construction. The list stays
 * null until its setter is called.
 */
package com.lorletia.iflashbuy.entity.home.rec;

import com.lorletia.iflashbuy.entity.home.rec.meta.StarRecommend;

import java.util.List;

public class HomeStarRecom extends HomeItem{
    private List<StarRecommend> starRecommendList;

    public HomeStarRecom(){
        super.setType(HomeItem.STAR_TYPE);

    }

    public List<StarRecommend> getStarRecommendList() {
        return starRecommendList;
    }

    /**
     * Returns true for a null list as well as an empty one, so it is safe to call before the
     * setter runs.
     */
    public boolean isEmpty(){
        return starRecommendList ==null|| starRecommendList.size()<=0;
    }

    public void setStarRecommendList(List<StarRecommend> starRecommendList) {
        this.starRecommendList = starRecommendList;
    }
}
