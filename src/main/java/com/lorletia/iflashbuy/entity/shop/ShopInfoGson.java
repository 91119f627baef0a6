package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.BaseEntity;

/**
 * Response wrapper whose data holds the shop details; data stays null until set, so callers check
 * it first.
 */
public class ShopInfoGson extends BaseEntity {

    /**
     * entCode : DEMOTEST
     * storeId : 2
     * name : 测试海报模板
     * logo : temp/54828572854857.jpg
     * isShowMembership : 1
     * membership : {"growthValue":0,"isMember":0,"cardName":"高级会员1"}
     * storeCollect : 0
     * more : 0
     * choiceList : []
     * couponList : [{"aaaaad":"aaaaad","dddddb":"dddddb"}]
     * hotList : []
     */

    private ShopInfo data;

    public ShopInfo getData() {
        return data;
    }

    public void setData(ShopInfo data) {
        this.data = data;
    }
}
