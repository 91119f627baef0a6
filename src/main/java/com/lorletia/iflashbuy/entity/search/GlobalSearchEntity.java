package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;

public class GlobalSearchEntity implements Serializable {

    private GlobalSearchData data;

    public GlobalSearchData getData() {
        return data;
    }
}
