/*
 * Holds the viewer's membership state in a shop (growth value, member flag and card name) as a
 * Serializable bean with independent accessors.
 */
package com.lorletia.iflashbuy.entity.shop;

import java.io.Serializable;

/**
 * 终端会员信息 实体类
 *
 */

public class ShopMembership implements Serializable {

    /**
     * growthValue : 0
     * isMember : 0
     * cardName : 高级会员1
     */

    private String growthValue;  //成长值
    private int isMember;  //非会员 0 会员 1
    private String cardName;  //会员名称

    public String getCardName() {
        return cardName;
    }

    /**
     * Returned as a String: the class sample shows 0, while ShopInfoEntity's sample shows an empty
     * string, so callers must parse it themselves.
     */
    public String getGrowthValue() {
        return growthValue;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setGrowthValue(String growthValue) {
        this.growthValue = growthValue;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }


}
