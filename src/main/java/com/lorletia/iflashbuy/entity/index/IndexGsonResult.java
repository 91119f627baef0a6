package com.lorletia.iflashbuy.entity.index;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class IndexGsonResult extends BaseEntity {

    private IndexData data;
    private String message;
    private zz.T_227 status;

    public IndexData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public zz.T_227 getStatus() {
        return status;
    }
}
