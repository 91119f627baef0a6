package com.lorletia.iflashbuy.entity.coupon;

import java.io.Serializable;
import java.util.List;

public class CouponData implements Serializable {

    private List<CouponInfo> data;
    private int totalRecord;

    public List<CouponInfo> getData() {
        return data;
    }

    public void setData(List<CouponInfo> data) {
        this.data = data;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}
