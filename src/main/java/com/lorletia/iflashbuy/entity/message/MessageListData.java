/*
 * Holds one page of MessageInfo entries and a separate totalRecord count. The two are set
 * independently, so totalRecord need not equal data.size().
 */
package com.lorletia.iflashbuy.entity.message;

import java.util.List;

public class MessageListData {
    private List<MessageInfo> data;
    /**
     * Reads as 0 when never set, because the field is an int.
     */
    private int totalRecord;

    public List<MessageInfo> getData() {
        return data;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setData(List<MessageInfo> data) {
        this.data = data;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}
