package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;
import java.util.List;

public class ReciveMoneyListResult implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String activityId;
        private String couponId;
        private String denomination;
        private String effectiveFrom;
        private String effectiveTo;
        private int status;
        private String threshold;
        private String useScope;

        public String getActivityId() {
            return activityId;
        }

        public String getCouponId() {
            return couponId;
        }

        public String getDenomination() {
            return denomination;
        }

        public String getEffectiveFrom() {
            return effectiveFrom;
        }

        public String getEffectiveTo() {
            return effectiveTo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getThreshold() {
            return threshold;
        }

        public String getUseScope() {
            return useScope;
        }
    }
}
