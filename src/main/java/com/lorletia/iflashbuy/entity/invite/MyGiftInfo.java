/*
 * Wraps one page of gift records: the BaseEntity subclass holds a DataBeanX, which holds paging
 * counters and an ArrayList of DataBean records. The name data appears at both levels, so
 * getData().getData() on a MyGiftInfo yields the record list, and either step returns null if its
 * setter never ran. MyGiftListCallback delivers the DataBeanX, so success handlers start at the
 * page level. All values are stored as given, and no counter is computed or checked against
 * another.
 */
package com.lorletia.iflashbuy.entity.invite;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.util.ArrayList;

public class MyGiftInfo extends BaseEntity {

    /**
     * Holds the page object, not the list; null until setData runs.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Static nested page holder, built and filled independently of the outer wrapper.
     */
    public static class DataBeanX {

        /**
         * The five paging ints default to 0 and are never derived here; for example, 45 records at
         * 20 per page make 3 pages, but totalPage only holds 3 if the source set it so.
         */
        private int currentPage;
        private int pageSize;
        private int startRecord;
        private int totalPage;
        private int totalRecord;
        /**
         * The record list; null until setData runs, so an absent list differs from an empty one.
         */
        private ArrayList<DataBean> data;

        public int getCurrentPage() {
            return currentPage;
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

        /**
         * Returns the stored list itself, so adding or removing items through it changes this
         * page's contents.
         */
        public ArrayList<DataBean> getData() {
            return data;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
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
         * Stores the caller's list reference, so later changes to that list show up here.
         */
        public void setData(ArrayList<DataBean> data) {
            this.data = data;
        }

        /**
         * One gift record; its fields cover the award, a coupon, a delivery address, validity
         * times and shipping details, each stored independently.
         */
        public static class DataBean {

            /**
             * Int code fields such as awardsType, dealStatus, scope, sponsor and usedStatus
             * default to 0; their meanings are not defined in this class.
             */
            private int awardsType;
            private String condition;
            /**
             * Consignee name, mobile and address are three separate Strings with no format checks.
             */
            private String consigneeAddr;
            private String consigneeMobile;
            private String consigneeName;
            /**
             * couponId, couponRecordId and couponValue are ints, so they default to 0 and can
             * never be null.
             */
            private int couponId;
            private String couponName;
            private int couponRecordId;
            private int couponValue;
            private int dealStatus;
            /**
             * Each time is kept twice, raw and as a Str variant; nothing here derives one from the
             * other, so setting only one leaves the pair out of step.
             */
            private String effectiveEtime;
            private String effectiveEtimeStr;
            private String effectiveStime;
            private String effectiveStimeStr;
            /**
             * The only long id here; the other ids are int, so copying this one into an int would
             * truncate values above 2147483647.
             */
            private long inviteAwardsId;
            private String logisticsCompany;
            private String logisticsNo;
            /**
             * scope and scopeStr are also independent: changing the int does not update the text.
             */
            private int scope;
            private String scopeStr;
            private int sponsor;
            private int usedStatus;

            public int getAwardsType() {
                return awardsType;
            }

            public String getCondition() {
                return condition;
            }

            public String getConsigneeAddr() {
                return consigneeAddr;
            }

            public String getConsigneeMobile() {
                return consigneeMobile;
            }

            public String getConsigneeName() {
                return consigneeName;
            }

            public int getCouponId() {
                return couponId;
            }

            public String getCouponName() {
                return couponName;
            }

            public int getCouponRecordId() {
                return couponRecordId;
            }

            public int getCouponValue() {
                return couponValue;
            }

            public int getDealStatus() {
                return dealStatus;
            }

            public String getEffectiveEtime() {
                return effectiveEtime;
            }

            public String getEffectiveEtimeStr() {
                return effectiveEtimeStr;
            }

            public String getEffectiveStime() {
                return effectiveStime;
            }

            public String getEffectiveStimeStr() {
                return effectiveStimeStr;
            }

            public long getInviteAwardsId() {
                return inviteAwardsId;
            }

            public String getLogisticsCompany() {
                return logisticsCompany;
            }

            public String getLogisticsNo() {
                return logisticsNo;
            }

            public int getScope() {
                return scope;
            }

            public String getScopeStr() {
                return scopeStr;
            }

            public int getSponsor() {
                return sponsor;
            }

            public int getUsedStatus() {
                return usedStatus;
            }

            public void setAwardsType(int awardsType) {
                this.awardsType = awardsType;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public void setConsigneeAddr(String consigneeAddr) {
                this.consigneeAddr = consigneeAddr;
            }

            public void setConsigneeMobile(String consigneeMobile) {
                this.consigneeMobile = consigneeMobile;
            }

            public void setConsigneeName(String consigneeName) {
                this.consigneeName = consigneeName;
            }

            public void setCouponId(int couponId) {
                this.couponId = couponId;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public void setCouponRecordId(int couponRecordId) {
                this.couponRecordId = couponRecordId;
            }

            public void setCouponValue(int couponValue) {
                this.couponValue = couponValue;
            }

            public void setDealStatus(int dealStatus) {
                this.dealStatus = dealStatus;
            }

            public void setEffectiveEtime(String effectiveEtime) {
                this.effectiveEtime = effectiveEtime;
            }

            public void setEffectiveEtimeStr(String effectiveEtimeStr) {
                this.effectiveEtimeStr = effectiveEtimeStr;
            }

            public void setEffectiveStime(String effectiveStime) {
                this.effectiveStime = effectiveStime;
            }

            public void setEffectiveStimeStr(String effectiveStimeStr) {
                this.effectiveStimeStr = effectiveStimeStr;
            }

            /**
             * Takes a long to match the field; passing an int widens without loss.
             */
            public void setInviteAwardsId(long inviteAwardsId) {
                this.inviteAwardsId = inviteAwardsId;
            }

            public void setLogisticsCompany(String logisticsCompany) {
                this.logisticsCompany = logisticsCompany;
            }

            public void setLogisticsNo(String logisticsNo) {
                this.logisticsNo = logisticsNo;
            }

            public void setScope(int scope) {
                this.scope = scope;
            }

            public void setScopeStr(String scopeStr) {
                this.scopeStr = scopeStr;
            }

            public void setSponsor(int sponsor) {
                this.sponsor = sponsor;
            }

            /**
             * No range check is made; any int is kept as the used status.
             */
            public void setUsedStatus(int usedStatus) {
                this.usedStatus = usedStatus;
            }
        }
    }
}
