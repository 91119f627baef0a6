package com.lorletia.iflashbuy.entity.oversea.bean;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class MSFHttpResult<T> extends BaseEntity {

    private T data;

    public T getData() {
        return data;
    }
}
