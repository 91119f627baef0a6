package com.lorletia.iflashbuy.entity.redpack;

import java.io.Serializable;
import java.util.List;

public class SGRedList implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private List<UnusedBean> unused;
        private int unusedSize;
        private List<UnusedBean> usedOrExpired;
        private int usedOrExpiredSize;

        public List<UnusedBean> getUnused() {
            return unused;
        }

        public int getUnusedSize() {
            return unusedSize;
        }

        public List<UnusedBean> getUsedOrExpired() {
            return usedOrExpired;
        }

        public int getUsedOrExpiredSize() {
            return usedOrExpiredSize;
        }

        public static class UnusedBean implements Serializable {

            private int activityId;
            private int activityStatus;
            private String denomination;
            private String effectiveFrom;
            private String effectiveTo;
            private String shopUrl;
            private int status;
            private String threshold;
            private String useScope;
            private boolean visiable;

            public int getActivityId() {
                return activityId;
            }

            public int getActivityStatus() {
                return activityStatus;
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

            public String getShopUrl() {
                return shopUrl;
            }

            public int getStatus() {
                return status;
            }

            public String getThreshold() {
                return threshold;
            }

            public String getUseScope() {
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
