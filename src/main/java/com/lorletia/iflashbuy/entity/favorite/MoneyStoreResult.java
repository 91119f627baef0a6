package com.lorletia.iflashbuy.entity.favorite;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.io.Serializable;

public class MoneyStoreResult extends BaseEntity {

    private zz.T_173 data;
    private zz.T_175 status;

    public zz.T_173 getData() {
        return data;
    }

    public zz.T_175 getStatus() {
        return status;
    }

    public static class DataBean implements Serializable {

        private zz.T_469 items;

        public zz.T_469 getItems() {
            return items;
        }

        public static class ItemsBean implements Serializable {
        }
    }
}
