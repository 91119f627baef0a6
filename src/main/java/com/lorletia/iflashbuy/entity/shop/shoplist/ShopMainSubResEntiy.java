/*
 * Holds coupon details as strings (name, validity start and end, receive time, expiry type, allow
 * status, condition, limit and value) and carries them through an Android Parcel. The only
 * declared constructor takes a Parcel, so instances are made from a Parcel, normally through
 * CREATOR. After that, fields can be changed with the setters. The nine fields are written and
 * read in one shared order.
 */
package com.lorletia.iflashbuy.entity.shop.shoplist;

import android.os.Parcel;
import android.os.Parcelable;

public class ShopMainSubResEntiy implements Parcelable {
    private String couponName;
    /**
     * The start and end times are plain strings; their format is neither checked nor parsed here.
     */
    private String effectiveStime;
    private String recvStime;
    private String expireType;
    private String allowStatus;
    private String couponCondition;
    private String couponLimit;
    /**
     * couponCondition, couponLimit and couponValue are strings, so any arithmetic on them must
     * parse them first.
     */
    private String couponValue;
    private String effectiveEtime;

    /**
     * Reads fields in the order writeToParcel writes them. The two must change together, or values
     * land in the wrong fields.
     */
    protected ShopMainSubResEntiy(Parcel in) {
        couponName = in.readString();
        effectiveStime = in.readString();
        recvStime = in.readString();
        expireType = in.readString();
        allowStatus = in.readString();
        couponCondition = in.readString();
        couponLimit = in.readString();
        couponValue = in.readString();
        effectiveEtime = in.readString();
    }

    /**
     * Lets Parcel rebuild single instances and arrays; newArray returns an array of nulls for the
     * caller to fill.
     */
    public static final Creator<ShopMainSubResEntiy> CREATOR = new Creator<ShopMainSubResEntiy>() {
        @Override
        public ShopMainSubResEntiy createFromParcel(Parcel in) {
            return new ShopMainSubResEntiy(in);
        }

        @Override
        public ShopMainSubResEntiy[] newArray(int size) {
            return new ShopMainSubResEntiy[size];
        }
    };

    public String getAllowStatus() {
        return allowStatus;
    }

    public String getCouponCondition() {
        return couponCondition;
    }

    public String getCouponLimit() {
        return couponLimit;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getEffectiveEtime() {
        return effectiveEtime;
    }

    public String getEffectiveStime() {
        return effectiveStime;
    }

    public String getExpireType() {
        return expireType;
    }

    public String getRecvStime() {
        return recvStime;
    }

    public void setAllowStatus(String allowStatus) {
        this.allowStatus = allowStatus;
    }

    public void setCouponCondition(String couponCondition) {
        this.couponCondition = couponCondition;
    }

    public void setCouponLimit(String couponLimit) {
        this.couponLimit = couponLimit;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponValue(String couponValue) {
        this.couponValue = couponValue;
    }

    public void setEffectiveEtime(String effectiveEtime) {
        this.effectiveEtime = effectiveEtime;
    }

    public void setEffectiveStime(String effectiveStime) {
        this.effectiveStime = effectiveStime;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    public void setRecvStime(String recvStime) {
        this.recvStime = recvStime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is couponName, effectiveStime, recvStime, expireType, allowStatus,
        // couponCondition, couponLimit, couponValue, then effectiveEtime. effectiveEtime comes
        // last even though its field sits beside effectiveStime, and the Parcel constructor reads
        // it in the same place.
        dest.writeString(couponName);
        dest.writeString(effectiveStime);
        dest.writeString(recvStime);
        dest.writeString(expireType);
        dest.writeString(allowStatus);
        dest.writeString(couponCondition);
        dest.writeString(couponLimit);
        dest.writeString(couponValue);
        dest.writeString(effectiveEtime);
    }
}
