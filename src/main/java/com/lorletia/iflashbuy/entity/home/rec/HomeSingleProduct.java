/*
 * Wraps the single-product recommendation list as a section tagged SINGLE_TYPE_TITLE. The list
 * stays null until set, and isEmpty reports true for null or for zero entries.
 */
package com.lorletia.iflashbuy.entity.home.rec;

import com.lorletia.iflashbuy.entity.home.rec.meta.SingleProductRecommend;

import java.util.List;

public class HomeSingleProduct extends HomeItem{
    private List<SingleProductRecommend> singleProductRecommendList;

    public HomeSingleProduct(){
        // This section uses the title type, which is distinct from the SINGLE_TYPE_CONTENT tag
        // that HomeSingleGoodPair gives itself.
        super.setType(HomeItem.SINGLE_TYPE_TITLE);

    }

    public List<SingleProductRecommend> getSingleProductRecommendList() {
        return singleProductRecommendList;
    }

    public boolean isEmpty(){
        return singleProductRecommendList ==null|| singleProductRecommendList.size()<=0;
    }

    public void setSingleProductRecommendList(List<SingleProductRecommend> singleProductRecommendList) {
        this.singleProductRecommendList = singleProductRecommendList;
    }
}
