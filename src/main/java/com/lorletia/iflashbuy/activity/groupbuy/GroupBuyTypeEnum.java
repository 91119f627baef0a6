/*
 * Buy types passed as string codes with a settlement: "0" plain buy, "1" start a team, "2" join a
 * team.
 */
package com.lorletia.iflashbuy.activity.groupbuy;

/**
 * 拼团购买类型
 */
public enum GroupBuyTypeEnum {

    /**
     * 普通购买
     */
    BUY("0"),
    /**
     * 发起拼团购买
     */
    START_GROUP_BUY("1"),
    /**
     * 加入拼团购买
     */
    ADD_GROUP_BUY("2");

    public String value;

    GroupBuyTypeEnum(String str) {
        this.value = str;
    }
}
