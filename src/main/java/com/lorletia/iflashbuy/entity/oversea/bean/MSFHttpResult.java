package com.lorletia.iflashbuy.entity.oversea.bean;

import com.lorletia.iflashbuy.entity.BaseEntity;

/**
 * 接口返回的通用结构：code、message 之外，数据在 data 中
 */
public class MSFHttpResult<T> extends BaseEntity {

    private T data;

    public T getData() {
        return data;
    }
}
