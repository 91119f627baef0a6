/*
 * Holds one page of scan history: the page's records plus current and total page numbers, each set
 * and read independently with nothing linking them.
 */
package com.lorletia.iflashbuy.entity.scan;

import java.util.List;

/**
 * @detials 扫描历史记录实体类
 */
public class ScannerHistoryPage {
    /**
     * 当前页
     */
    private int currentPage;
    /**
     * 历史记录列表
     */
    private List<ScannerHistoryInfo> data;
    /**
     * 总页数
     */
    private int totalPage;

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Returns the stored list itself, or null when it was never set.
     */
    public List<ScannerHistoryInfo> getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(List<ScannerHistoryInfo> data) {
        this.data = data;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
