package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.Theme;
import java.io.Serializable;
import java.util.List;

public class ShopPage implements Serializable {

    private ShopData datas;
    private Theme theme;

    public ShopData getDatas() {
        return datas;
    }

    public Theme getTheme() {
        return theme;
    }

    public static class ShopData implements Serializable {

        private List<ShopItem> items;
        private int totalSize;

        public List<ShopItem> getItems() {
            return items;
        }

        public int getTotalSize() {
            return totalSize;
        }
    }
}
