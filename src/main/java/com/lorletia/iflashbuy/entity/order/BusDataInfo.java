/*
 * Payment-preparation data for one or more orders. It holds the top-level order code and summed
 * amount, a list of OrderInfoBean rows, a list of InstallmentsBean options, and a block of int
 * flags and strings named after payment channels. The two nested classes are static, so unlike the
 * inner classes of the message and order-detail entities they can be created without a BusDataInfo
 * instance. Every member is a plain accessor: nothing checks that orderSumAmount matches the
 * orders' amounts or that the flags agree with each other.
 */
package com.lorletia.iflashbuy.entity.order;

import java.util.List;

public class BusDataInfo {
    /**
     * Stays null until set, so callers must check for null before iterating the installment
     * options.
     */
    private List<InstallmentsBean> installments;
    /**
     * isMerge is an int code rather than a boolean, and the values it can take are decided by the
     * code that fills it.
     */
    private int isMerge;
    private String orderCode;
    /**
     * orderSumAmount is text while the InstallmentsBean values are double, so any arithmetic that
     * combines them needs a parse step first.
     */
    private String orderSumAmount;
    /**
     * Each order row carries its own orderCode, kept apart from the top-level orderCode above.
     */
    private List<OrderInfoBean> orders;
    private String pid;
    private int platform;
    /**
     * Each of the Available fields is an int passed through unchanged. Which values mean enabled
     * is left to the reader of this object, and a flag that was never set reads as 0.
     */
    private int alipayAvailable;
    private int cardlessStagingAvailable;
    private int ccblkAvailable;
    private int walletAvailable;
    private int stagingAvailable;
    private int wxpayAvailable;
    private int wxzfAvailable;
    private int ylzfAvailable;
    /**
     * ccbPayInfo1 and ccbPayInfo2 are opaque strings held as given, and this class never parses or
     * joins them.
     */
    private String ccbPayInfo1;
    private String ccbPayInfo2;
    /**
     * minInstallmentAmount is a string, so comparing it with orderSumAmount means parsing both
     * values.
     */
    private String minInstallmentAmount;

    public List<InstallmentsBean> getInstallments() {
        return installments;
    }

    public int getIsMerge() {
        return isMerge;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderSumAmount() {
        return orderSumAmount;
    }

    public List<OrderInfoBean> getOrders() {
        return orders;
    }

    public String getPid() {
        return pid;
    }

    public int getPlatform() {
        return platform;
    }

    public int getAlipayAvailable() {
        return alipayAvailable;
    }

    public int getCardlessStagingAvailable() {
        return cardlessStagingAvailable;
    }

    public int getCcblkAvailable() {
        return ccblkAvailable;
    }

    public int getWalletAvailable() {
        return walletAvailable;
    }

    public int getStagingAvailable() {
        return stagingAvailable;
    }

    public int getWxpayAvailable() {
        return wxpayAvailable;
    }

    public int getWxzfAvailable() {
        return wxzfAvailable;
    }

    public int getYlzfAvailable() {
        return ylzfAvailable;
    }

    public String getCcbPayInfo1() {
        return ccbPayInfo1;
    }

    public String getCcbPayInfo2() {
        return ccbPayInfo2;
    }

    public String getMinInstallmentAmount() {
        return minInstallmentAmount;
    }

    public void setInstallments(List<InstallmentsBean> installments) {
        this.installments = installments;
    }

    public void setIsMerge(int isMerge) {
        this.isMerge = isMerge;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderSumAmount(String orderSumAmount) {
        this.orderSumAmount = orderSumAmount;
    }

    public void setOrders(List<OrderInfoBean> orders) {
        this.orders = orders;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setAlipayAvailable(int alipayAvailable) {
        this.alipayAvailable = alipayAvailable;
    }

    public void setCardlessStagingAvailable(int cardlessStagingAvailable) {
        this.cardlessStagingAvailable = cardlessStagingAvailable;
    }

    public void setCcblkAvailable(int ccblkAvailable) {
        this.ccblkAvailable = ccblkAvailable;
    }

    public void setWalletAvailable(int walletAvailable) {
        this.walletAvailable = walletAvailable;
    }

    public void setStagingAvailable(int stagingAvailable) {
        this.stagingAvailable = stagingAvailable;
    }

    public void setWxpayAvailable(int wxpayAvailable) {
        this.wxpayAvailable = wxpayAvailable;
    }

    public void setWxzfAvailable(int wxzfAvailable) {
        this.wxzfAvailable = wxzfAvailable;
    }

    public void setYlzfAvailable(int ylzfAvailable) {
        this.ylzfAvailable = ylzfAvailable;
    }

    public void setCcbPayInfo1(String ccbPayInfo1) {
        this.ccbPayInfo1 = ccbPayInfo1;
    }

    public void setCcbPayInfo2(String ccbPayInfo2) {
        this.ccbPayInfo2 = ccbPayInfo2;
    }

    public void setMinInstallmentAmount(String minInstallmentAmount) {
        this.minInstallmentAmount = minInstallmentAmount;
    }

    /**
     * Static nested class, so it can be created as new BusDataInfo.InstallmentsBean() without an
     * outer instance.
     */
    public static class InstallmentsBean {
        /**
         * charge is a double, so sums over many installments can carry binary rounding error and
         * should be rounded before display.
         */
        private double charge;
        private double first; //每期期限平均分配，第一期应多分配的钱
        private int num;  //分期期限

        public double getCharge() {
            return charge;
        }

        public double getFirst() {
            return first;
        }

        public int getNum() {
            return num;
        }

        public void setCharge(double charge) {
            this.charge = charge;
        }

        public void setFirst(double first) {
            this.first = first;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Per-order row in which all five fields, including orderAmount and orderState, are strings,
     * so numeric or state comparisons require the caller to parse them.
     */
    public static class OrderInfoBean {

        private String orderAmount;
        private String orderCode;
        private String orderDate;
        private String orderId;
        private String orderState;

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }
    }
}
