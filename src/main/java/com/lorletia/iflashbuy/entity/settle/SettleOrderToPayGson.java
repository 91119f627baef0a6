/*
 * Carries payment data for an order in a nested SettltBusData: several address strings, device and
 * member identifiers, the payment method, an encoded order list, a pay order count, a key, a flag
 * selecting a payment option and a list of instalment plans. Every class here is a plain holder;
 * each getter returns the stored value and each setter replaces it, with no checks.
 */
package com.lorletia.iflashbuy.entity.settle;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.util.List;

public class SettleOrderToPayGson extends BaseEntity { // 继续支付实体类
    private SettltBusData data;

    public SettltBusData getData() {
        return data;
    }

    public void setData(SettltBusData data) {
        this.data = data;
    }

    /**
     * Static nested, so instances exist without an enclosing SettleOrderToPayGson, unlike the
     * inner data class in ScannerBanner.
     */
    public static class SettltBusData {
        /**
         * The URL fields are plain strings stored as received; nothing here checks their format or
         * builds one from another.
         */
        private String iflashbuyUrl;
        private String baseUrl;
        private String dataExtUrl;
        private String queryUrl;
        private String buyUrl;
        private String imei;
        private String backurl;
        private String version;
        private String paymethod;
        private String dataExtData;
        /**
         * An int, unlike the other identifiers here, which are held as strings.
         */
        private int pid;
        /**
         * A single String, not a List, so any structure inside it is encoded and must be parsed by
         * the reader.
         */
        private String orderInfoList;
        private String entCode;
        private String sysid;
        private String leaguerid;
        private String leaguerType;
        /**
         * A String, not a number, so arithmetic on this balance requires parsing first.
         */
        private String giftCarBalance;
        /**
         * An int defaulting to 0 when never set, separate from installments and orderInfoList.
         */
        private int    payOrderNum;
        private String key;
        /**
         * Unset means false, so the option stays off unless a true value is supplied.
         */
        private boolean showNewYlPay;//true:云闪付支付
        /**
         * Null until set; readers should check before iterating.
         */
        private List<SettleInstallments> installments;

        public boolean isShowNewYlPay() {
            return showNewYlPay;
        }

        public void setShowNewYlPay(boolean showNewYlPay) {
            this.showNewYlPay = showNewYlPay;
        }

        public String getIflashbuyUrl() {

            return iflashbuyUrl;
        }

        public void setIflashbuyUrl(String iflashbuyUrl) {
            this.iflashbuyUrl = iflashbuyUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getDataExtUrl() {
            return dataExtUrl;
        }

        public void setDataExtUrl(String dataExtUrl) {
            this.dataExtUrl = dataExtUrl;
        }

        public String getQueryUrl() {
            return queryUrl;
        }

        public void setQueryUrl(String queryUrl) {
            this.queryUrl = queryUrl;
        }

        public String getBuyUrl() {
            return buyUrl;
        }

        public void setBuyUrl(String buyUrl) {
            this.buyUrl = buyUrl;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getBackurl() {
            return backurl;
        }

        public void setBackurl(String backurl) {
            this.backurl = backurl;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getPaymethod() {
            return paymethod;
        }

        public void setPaymethod(String paymethod) {
            this.paymethod = paymethod;
        }

        public String getDataExtData() {
            return dataExtData;
        }

        public void setDataExtData(String dataExtData) {
            this.dataExtData = dataExtData;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public String getOrderInfoList() {
            return orderInfoList;
        }

        public void setOrderInfoList(String orderInfoList) {
            this.orderInfoList = orderInfoList;
        }

        public String getEntCode() {
            return entCode;
        }

        public void setEntCode(String entCode) {
            this.entCode = entCode;
        }

        public String getSysid() {
            return sysid;
        }

        public void setSysid(String sysid) {
            this.sysid = sysid;
        }

        public String getLeaguerid() {
            return leaguerid;
        }

        public void setLeaguerid(String leaguerid) {
            this.leaguerid = leaguerid;
        }

        public String getLeaguerType() {
            return leaguerType;
        }

        public void setLeaguerType(String leaguerType) {
            this.leaguerType = leaguerType;
        }

        public String getGiftCarBalance() {
            return giftCarBalance;
        }

        public void setGiftCarBalance(String giftCarBalance) {
            this.giftCarBalance = giftCarBalance;
        }

        public int getPayOrderNum() {
            return payOrderNum;
        }

        public void setPayOrderNum(int payOrderNum) {
            this.payOrderNum = payOrderNum;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<SettleInstallments> getInstallments() {
            return installments;
        }

        /**
         * Stores the list reference itself, so later changes to that list show through
         * getInstallments.
         */
        public void setInstallments(List<SettleInstallments> installments) {
            this.installments = installments;
        }

        /**
         * Holds three values per plan, an int num and two doubles, first and charge, with no rule
         * here linking them.
         */
        public static class SettleInstallments {
            private int num;
            /**
             * A value such as 0.1 has no exact double form, so totals built from first and charge
             * must be rounded for display.
             */
            private double first;
            private double charge;

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public double getFirst() {
                return first;
            }

            public void setFirst(double first) {
                this.first = first;
            }

            public double getCharge() {
                return charge;
            }

            public void setCharge(double charge) {
                this.charge = charge;
            }
        }
    }
}
