package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;
import java.util.List;

public class CategoryIndex implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<HotBrand> hotBrand;
        private List<HotCategory> hotCategory;

        public List<HotBrand> getHotBrand() {
            return hotBrand;
        }

        public List<HotCategory> getHotCategory() {
            return hotCategory;
        }
    }
}
