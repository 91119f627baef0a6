package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.Theme;
import com.lorletia.iflashbuy.entity.common.Data;
import java.io.Serializable;

public class ShopPage implements Serializable {

    private Data datas;
    private Theme theme;

    public Data getDatas() {
        return datas;
    }

    public Theme getTheme() {
        return theme;
    }
}
