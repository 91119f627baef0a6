package com.lorletia.iflashbuy.entity.index;

import java.io.Serializable;
import java.util.List;

public class SGMenu implements Serializable {

    private List<IndexMenu> indexMenus;
    private zz.T_229 type;

    public List<IndexMenu> getIndexMenus() {
        return indexMenus;
    }

    public zz.T_229 getType() {
        return type;
    }
}
