package com.lorletia.iflashbuy.entity.dialog;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.io.Serializable;
import java.util.List;

public class ReceiveSuccessBean extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String msg;
        private String status;
        private List<StoreCouponVOsBean> storeCouponVOs;

        public String getMsg() {
            return msg;
        }

        public String getStatus() {
            return status;
        }

        public List<StoreCouponVOsBean> getStoreCouponVOs() {
            return storeCouponVOs;
        }

        public static class StoreCouponVOsBean implements Serializable {

            private String condition;
            private String couponName;
            private double couponValue;
            private String scopeStr;

            public String getCondition() {
                return condition;
            }

            public String getCouponName() {
                return couponName;
            }

            public double getCouponValue() {
                return couponValue;
            }

            public String getScopeStr() {
                return scopeStr;
            }
        }
    }
}
