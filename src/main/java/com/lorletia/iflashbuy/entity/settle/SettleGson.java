/*
 * Wraps one SettleInfo in a data field alongside the BaseEntity fields.
 */
package com.lorletia.iflashbuy.entity.settle;

import com.lorletia.iflashbuy.entity.BaseEntity;

/**
 * @detials 结算信息实体类
 */
public class SettleGson extends BaseEntity {

    private SettleInfo data;

    public SettleInfo getData() {
        return data;
    }

    public void setData(SettleInfo data) {
        this.data = data;
    }
}
