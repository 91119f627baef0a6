/*
 * Pairs a batch of OrderInfo rows with a totalRecord count. The two are set separately, so
 * totalRecord can exceed the list size, for example 10 rows with totalRecord 57.
 */
package com.lorletia.iflashbuy.entity.order;

import java.util.List;

public class OrderInfoData {
    private int totalRecord;
    private List<OrderInfo> data;

    public List<OrderInfo> getData() {
        return data;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setData(List<OrderInfo> data) {
        this.data = data;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}
