package com.lorletia.iflashbuy.entity.home;

import com.lorletia.iflashbuy.entity.Item;

public class ExhibitionItem extends Item {

    private String slogan;

    public String getSlogan() {
        return slogan;
    }
}
