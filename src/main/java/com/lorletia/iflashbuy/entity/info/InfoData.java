package com.lorletia.iflashbuy.entity.info;

import java.io.Serializable;
import java.util.List;

public class InfoData implements Serializable {

    private List<InfoItem> items;

    public List<InfoItem> getItems() {
        return items;
    }
}
