/*
 * Lists the kinds of promotional activity, each with a fixed integer code from -1 to 4 held in the
 * public field value.
 */
package com.lorletia.iflashbuy.activity.new_user;

public enum ActivityTypeEnum {

    NULL(-1),
    REDUCE(0),//立减活动
    CHANNEL_PUSH(1),//专场推广
    NEW_USER(2),//新用户活动
    GROUP_BUY(3),//拼团活动
    CUT_PRICE(4);//砍价活动


    public int value;

    ActivityTypeEnum(int value){
        this.value=value;
    }

}
