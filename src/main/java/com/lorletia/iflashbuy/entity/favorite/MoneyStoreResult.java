package com.lorletia.iflashbuy.entity.favorite;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class MoneyStoreResult extends BaseEntity {

    private DataBean data;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public static class DataBean implements Serializable {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean implements Serializable {

            private String image;
            private String name;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }
        }
    }
}
