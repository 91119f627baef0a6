package com.lorletia.iflashbuy.entity.redpack;

import java.io.Serializable;

public class SGRedList implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private zz.T_471 unused;
        private int unusedSize;
        private zz.T_474 usedOrExpired;
        private int usedOrExpiredSize;

        public zz.T_471 getUnused() {
            return unused;
        }

        public int getUnusedSize() {
            return unusedSize;
        }

        public zz.T_474 getUsedOrExpired() {
            return usedOrExpired;
        }

        public int getUsedOrExpiredSize() {
            return usedOrExpiredSize;
        }

        public static class UnusedBean implements Serializable {

            private zz.T_500 activityId;
            private int activityStatus;
            private CharSequence denomination;
            private zz.T_495 effectiveFrom;
            private zz.T_496 effectiveTo;
            private CharSequence shopUrl;
            private int status;
            private zz.T_492 threshold;
            private CharSequence useScope;
            private boolean visiable;

            public zz.T_500 getActivityId() {
                return activityId;
            }

            public int getActivityStatus() {
                return activityStatus;
            }

            public CharSequence getDenomination() {
                return denomination;
            }

            public zz.T_495 getEffectiveFrom() {
                return effectiveFrom;
            }

            public zz.T_496 getEffectiveTo() {
                return effectiveTo;
            }

            public CharSequence getShopUrl() {
                return shopUrl;
            }

            public int getStatus() {
                return status;
            }

            public zz.T_492 getThreshold() {
                return threshold;
            }

            public CharSequence getUseScope() {
                return useScope;
            }

            public boolean isVisiable() {
                return visiable;
            }

            public void setVisiable(boolean visiable) {
                this.visiable = visiable;
            }
        }
    }
}
