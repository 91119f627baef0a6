/*
 * Carries one store coupon: its ids, name, value, condition text, scope, receive status and time
 * strings. Each field has only a plain getter and setter, so nothing here checks or converts
 * values. Times are kept as the strings received, and int fields such as receiveStatus and scope
 * read 0 when unset. toString writes every field, with string values quoted.
 */
package com.lorletia.iflashbuy.entity.oversea.bean;

public class StoreCouponVO {

    /**
     * condition and conditionDesc are separate free-text fields. Nothing in this class ties one to
     * the other.
     */
    private String condition;
    private String conditionDesc;
    private int couponId;
    private String couponName;
    private int couponRecordId;
    private double couponValue;
    private String formateEffectiveEtime;
    /**
     * A bare int whose values have no meaning defined in this class.
     */
    private int receiveStatus;
    private String recvEtime;
    /**
     * scope and scopeStr are stored separately and never kept in step here, so setting one leaves
     * the other as it was.
     */
    private int scope;
    private String scopeStr;
    private int storeId;

    public String getCondition() {
        return condition;
    }

    public String getConditionDesc() {
        return conditionDesc;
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

    public double getCouponValue() {
        return couponValue;
    }

    public String getFormateEffectiveEtime() {
        return formateEffectiveEtime;
    }

    public int getReceiveStatus() {
        return receiveStatus;
    }

    public String getRecvEtime() {
        return recvEtime;
    }

    public int getScope() {
        return scope;
    }

    public String getScopeStr() {
        return scopeStr;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setConditionDesc(String conditionDesc) {
        this.conditionDesc = conditionDesc;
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

    public void setCouponValue(double couponValue) {
        this.couponValue = couponValue;
    }

    public void setFormateEffectiveEtime(String formateEffectiveEtime) {
        this.formateEffectiveEtime = formateEffectiveEtime;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setRecvEtime(String recvEtime) {
        this.recvEtime = recvEtime;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setScopeStr(String scopeStr) {
        this.scopeStr = scopeStr;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    @Override
    public String toString() {
        // Uses the same format as the other beans in this package: numbers bare and strings in
        // single quotes, so null and empty text stay distinct.
        return "StoreCouponVO{" +
                "condition='" + condition + '\'' +
                ", conditionDesc='" + conditionDesc + '\'' +
                ", couponId=" + couponId +
                ", couponName='" + couponName + '\'' +
                ", couponRecordId=" + couponRecordId +
                ", couponValue=" + couponValue +
                ", formateEffectiveEtime='" + formateEffectiveEtime + '\'' +
                ", receiveStatus=" + receiveStatus +
                ", recvEtime='" + recvEtime + '\'' +
                ", scope=" + scope +
                ", scopeStr='" + scopeStr + '\'' +
                ", storeId=" + storeId +
                '}';
    }
}
