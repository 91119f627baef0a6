/*
 * Nine int status codes in three groups of three, by login and join state. Each value is 3 × group
 * + outcome, where groups run from 0 to 2 and outcomes from 1 (in progress) to 3 (failed). For
 * example, logged in and joined (group 2) with failure (3) gives 9.
 */
package com.lorletia.iflashbuy.entity.groupbuy.detail;

public class GroupBuyStatusDetailType {
//    未登录
    public final static int UN_LOG_GROUP_BUY_ING=1;//参团中
    public final static int UN_LOG_GROUP_BUY_SUC=2;//参团成功
    public final static int UN_LOG_GROUP_BUY_FAIL=3;// 参团失败
//    登录未参团
    public final static int LOGING_NO_ADD_GROUP_BUY_ING=4;//参团中
    public final static int LOGING_NO_ADD_GROUP_BUY_SUC=5;//参团成功
    public final static int LOGING_NO_ADD_GROUP_BUY_FAIL=6;// 参团失败
//    登录已参团
    public final static int LOGING_ADD_GROUP_BUY_ING=7;//参团中
    public final static int LOGING_ADD_GROUP_BUY_SUC=8;//参团成功
    public final static int LOGING_ADD_GROUP_BUY_FAIL=9;// 参团失败
}
