/*
 * Pairs a top and a bottom group-buy member for one row of the vertical carousel, and both setters
 * return this so a row can be built in one chained expression; either side stays null until set.
 */
package com.lorletia.iflashbuy.entity.product;

/**
 * 用于上下轮播中间那条显示
 */
public class GroupBuyItemEntity {

    private GroupBuyScrollMemberEntity topEntity;
    private GroupBuyScrollMemberEntity BottomEntity;

    public  GroupBuyScrollMemberEntity getBottomEntity() {
        return BottomEntity;
    }

    public  GroupBuyScrollMemberEntity getTopEntity() {
        return topEntity;
    }

    public  GroupBuyItemEntity setBottomEntity(GroupBuyScrollMemberEntity bottomEntity) {
        BottomEntity = bottomEntity;
        return this;
    }

    public  GroupBuyItemEntity setTopEntity(GroupBuyScrollMemberEntity topEntity) {
        this.topEntity = topEntity;
        return this;
    }
}
