package com.lorletia.iflashbuy.entity.redpack;

import java.io.Serializable;

public class OpenBoxItem implements Serializable {

    private DataBean data;
    private zz.T_305 status;

    public DataBean getData() {
        return data;
    }

    public zz.T_305 getStatus() {
        return status;
    }

    public static class DataBean implements Serializable {

        private zz.T_455 activityId;
        private CharSequence amount;
        private int status;
        private zz.T_458 threshold;

        public zz.T_455 getActivityId() {
            return activityId;
        }

        public CharSequence getAmount() {
            return amount;
        }

        public int getStatus() {
            return status;
        }

        public zz.T_458 getThreshold() {
            return threshold;
        }
    }
}
