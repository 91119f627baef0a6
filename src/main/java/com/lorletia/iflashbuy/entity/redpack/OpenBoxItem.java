package com.lorletia.iflashbuy.entity.redpack;

import java.io.Serializable;

public class OpenBoxItem implements Serializable {

    private DataBean data;
    private String status;

    public DataBean getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public static class DataBean implements Serializable {

        private int activityId;
        private String amount;
        private int status;
        private String threshold;

        public int getActivityId() {
            return activityId;
        }

        public String getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }

        public String getThreshold() {
            return threshold;
        }
    }
}
