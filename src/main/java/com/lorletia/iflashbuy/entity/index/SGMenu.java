package com.lorletia.iflashbuy.entity.index;

import java.io.Serializable;
import java.util.List;

public class SGMenu implements Serializable {

    private List<IndexMenu> indexMenus;
    private String type;

    public List<IndexMenu> getIndexMenus() {
        return indexMenus;
    }

    public String getType() {
        return type;
    }
}
