package com.lorletia.iflashbuy.entity.home;

import com.lorletia.iflashbuy.entity.Item;
import java.io.Serializable;
import java.util.List;

public class MenuData implements Serializable {

    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}
