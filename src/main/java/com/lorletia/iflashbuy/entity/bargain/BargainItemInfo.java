/*
 * Describes one bargain order entry: int ids for activity, order, product and sku, a product count
 * and status, price amounts kept as strings, and a remaining time as a long. Unlike the bargain
 * wrappers it does not extend BaseEntity, so it carries no code or message. BargainListItemEntity
 * holds a list of these as its data. Each field has a plain getter and setter with no checks.
 */
package com.lorletia.iflashbuy.entity.bargain;

public class BargainItemInfo {

        private int actId;
        /**
         * This and the other price fields are strings, so arithmetic or ordering needs parsing
         * first. For example, "9.00".compareTo("12.50") is positive, so text order puts 9.00 after
         * 12.50.
         */
        private String alreadyBarPrice;
        private int bargainOrderId;
        private String images;
        private String linePrice;
        private String lowPrice;
        private int productId;
        private String productName;
        private int productNum;
        private int skuId;
        /**
         * The setter stores any int, and nothing here limits or names the status values.
         */
        private int status;
        private String surplusPrice;
        /**
         * A long, unlike the int fields, so it holds values above Integer.MAX_VALUE (2147483647).
         */
        private long surplusTime;

        public int getActId() {
            return actId;
        }

        public String getAlreadyBarPrice() {
            return alreadyBarPrice;
        }

        public int getBargainOrderId() {
            return bargainOrderId;
        }

        public String getImages() {
            return images;
        }

        public String getLinePrice() {
            return linePrice;
        }

        public String getLowPrice() {
            return lowPrice;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public int getProductNum() {
            return productNum;
        }

        public int getSkuId() {
            return skuId;
        }

        public int getStatus() {
            return status;
        }

        public String getSurplusPrice() {
            return surplusPrice;
        }

        public long getSurplusTime() {
            return surplusTime;
        }

        public void setActId(int actId) {
            this.actId = actId;
        }

        public void setAlreadyBarPrice(String alreadyBarPrice) {
            this.alreadyBarPrice = alreadyBarPrice;
        }

        public void setBargainOrderId(int bargainOrderId) {
            this.bargainOrderId = bargainOrderId;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setLinePrice(String linePrice) {
            this.linePrice = linePrice;
        }

        public void setLowPrice(String lowPrice) {
            this.lowPrice = lowPrice;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductNum(int productNum) {
            this.productNum = productNum;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSurplusPrice(String surplusPrice) {
            this.surplusPrice = surplusPrice;
        }

        public void setSurplusTime(long surplusTime) {
            this.surplusTime = surplusTime;
        }
}
