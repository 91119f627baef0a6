package com.lorletia.iflashbuy.entity.order;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.io.Serializable;

public class QueryStatusNativeInfo extends BaseEntity {

    private BusData data;

    public BusData getData() {
        return data;
    }

    public void setData(BusData data) {
        this.data = data;
    }

    public static class BusData implements Serializable {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
