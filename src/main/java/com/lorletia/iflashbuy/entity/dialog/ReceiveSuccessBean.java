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
        private List<DataBean.StoreCouponVOsBean> storeCouponVOs;

        public String getMsg() {
            return msg;
        }

        public String getStatus() {
            return status;
        }

        public List<DataBean.StoreCouponVOsBean> getStoreCouponVOs() {
            return storeCouponVOs;
        }

        public static class StoreCouponVOsBean implements Serializable {
        }
    }
}
