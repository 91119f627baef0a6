/*
 * Models a paged list of flash-sale product entries under a BaseEntity response. The outer class
 * holds one data bean, that bean holds paging counters plus a list of entries, and each entry
 * describes one product in the sale. Data flows downward only through getters, from getData() to
 * the bean's getData() to each entry. Nothing is computed, validated or cross-checked between the
 * levels.
 */
package com.lorletia.iflashbuy.entity.flashsale;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ByFlashSaleIdInfo extends BaseEntity {

    /**
     * Null until setData is called, so callers reading nested fields must check it first.
     */
    private FlashSaleIdDataBean data;

    public FlashSaleIdDataBean getData() {
        return data;
    }

    public void setData(FlashSaleIdDataBean data) {
        this.data = data;
    }


    /**
     * Static nested, so it can be created without an outer instance, and Serializable on its own.
     * It joins the paging counters with the entries of one page.
     */
    public static class FlashSaleIdDataBean implements Serializable {

        /**
         * The paging ints are stored exactly as given. The class does not keep currentPage,
         * pageSize, startRecord, totalPage and totalRecord consistent with each other, so any
         * derived figure must be worked out by the caller.
         */
        private int currentPage;

        /**
         * Declared as ArrayList rather than List, so setData accepts only that concrete type. The
         * field is null until set, and an empty list is kept as it is.
         */
        private ArrayList<FlashSaleIdDataList> data;

        private int pageSize;

        private int startRecord;

        private int totalPage;

        private int totalRecord;

        public int getCurrentPage() {
            return currentPage;
        }

        public ArrayList<FlashSaleIdDataList> getData() {
            return data;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getStartRecord() {
            return startRecord;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalRecord() {
            return totalRecord;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setData(ArrayList<FlashSaleIdDataList> data) {
            this.data = data;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setStartRecord(int startRecord) {
            this.startRecord = startRecord;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setTotalRecord(int totalRecord) {
            this.totalRecord = totalRecord;
        }

        /**
         * One product line in the sale, with an activity price and a platform price plus stock,
         * quota and sales counts as plain values.
         */
        public static class FlashSaleIdDataList implements Serializable {
            private int activityId;

            /**
             * Prices are doubles, so decimal amounts are held as binary approximations.
             */
            private double activityPrice;

            private int activityStock;

            private int buyQuota;

            private int id;

            private String images;

            private String name;

            private double platformPrice;

            /**
             * id, productId and skuId are three separate int keys, and nothing in this class links
             * them.
             */
            private int productId;

            private int salesVolume;

            private int skuId;

            public int getActivityId() {
                return activityId;
            }

            public double getActivityPrice() {
                return activityPrice;
            }

            public int getActivityStock() {
                return activityStock;
            }

            public int getBuyQuota() {
                return buyQuota;
            }

            public int getId() {
                return id;
            }

            public String getImages() {
                return images;
            }

            public String getName() {
                return name;
            }

            public double getPlatformPrice() {
                return platformPrice;
            }

            public int getProductId() {
                return productId;
            }

            public int getSalesVolume() {
                return salesVolume;
            }

            public int getSkuId() {
                return skuId;
            }

            public void setActivityId(int activityId) {
                this.activityId = activityId;
            }

            public void setActivityPrice(double activityPrice) {
                this.activityPrice = activityPrice;
            }

            public void setActivityStock(int activityStock) {
                this.activityStock = activityStock;
            }

            public void setBuyQuota(int buyQuota) {
                this.buyQuota = buyQuota;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPlatformPrice(double platformPrice) {
                this.platformPrice = platformPrice;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public void setSalesVolume(int salesVolume) {
                this.salesVolume = salesVolume;
            }

            public void setSkuId(int skuId) {
                this.skuId = skuId;
            }
        }
    }
}
