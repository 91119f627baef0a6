/*
 * Wraps three counts in a BaseEntity subclass, with the nested DataBean reached through getData.
 */
package com.lorletia.iflashbuy.entity.invite;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class MyCountInfo extends BaseEntity {

    /**
     * Null until setData runs.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The boxed Integer fields default to null; unboxing one into an int, as in int n =
         * getCouponNum(), throws NullPointerException when it is unset.
         */
        private Integer couponNum;
        private Integer storeNum;
        private Integer productNum;

        public Integer getCouponNum() {
            return couponNum;
        }

        public Integer getStoreNum() {
            return storeNum;
        }

        public Integer getProductNum() {
            return productNum;
        }

        public void setCouponNum(Integer couponNum) {
            this.couponNum = couponNum;
        }

        public void setStoreNum(Integer storeNum) {
            this.storeNum = storeNum;
        }

        public void setProductNum(Integer productNum) {
            this.productNum = productNum;
        }
    }
}
