package com.lorletia.iflashbuy.entity.index;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class IndexGsonResult extends BaseOpr {

    private IndexData data;
    private String message;
    private String status;

    public IndexData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
