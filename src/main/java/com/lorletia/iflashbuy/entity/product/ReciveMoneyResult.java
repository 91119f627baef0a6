package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ReciveMoneyResult implements Serializable {

    private DataBean data;
    private String errorCode;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getStatus() {
        return status;
    }

    public static class DataBean implements Serializable {

        private int leftChance;

        public int getLeftChance() {
            return leftChance;
        }
    }
}
