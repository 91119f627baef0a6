package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;
import java.util.List;

public class AutomaticSearchEntity implements Serializable {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
