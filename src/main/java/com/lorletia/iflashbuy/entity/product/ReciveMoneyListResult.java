package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ReciveMoneyListResult implements Serializable {

    private zz.T_296 data;

    public zz.T_296 getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private zz.T_450 activityId;
        private zz.T_451 couponId;
        private CharSequence denomination;
        private zz.T_446 effectiveFrom;
        private zz.T_447 effectiveTo;
        private int status;
        private zz.T_445 threshold;
        private CharSequence useScope;

        public zz.T_450 getActivityId() {
            return activityId;
        }

        public zz.T_451 getCouponId() {
            return couponId;
        }

        public CharSequence getDenomination() {
            return denomination;
        }

        public zz.T_446 getEffectiveFrom() {
            return effectiveFrom;
        }

        public zz.T_447 getEffectiveTo() {
            return effectiveTo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public zz.T_445 getThreshold() {
            return threshold;
        }

        public CharSequence getUseScope() {
            return useScope;
        }
    }
}
