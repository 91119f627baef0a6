package com.lorletia.iflashbuy.entity.home;

import java.io.Serializable;

public class TabNavigation implements Serializable {

    private String[] checkedSize1s;
    private String[] checkedSize2s;
    private String[] checkedSize3s;
    private String createBy;
    private long createTime;
    private long endTime;
    private int id;
    private String name;
    private long startTime;
    private String[] uncheckedSize1s;
    private String[] uncheckedSize2s;
    private String[] uncheckedSize3s;
    private long updateTime;

    public void setCheckedSize1s(String[] checkedSize1s) {
        this.checkedSize1s = checkedSize1s;
    }

    public void setCheckedSize2s(String[] checkedSize2s) {
        this.checkedSize2s = checkedSize2s;
    }

    public void setCheckedSize3s(String[] checkedSize3s) {
        this.checkedSize3s = checkedSize3s;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUncheckedSize1s(String[] uncheckedSize1s) {
        this.uncheckedSize1s = uncheckedSize1s;
    }

    public void setUncheckedSize2s(String[] uncheckedSize2s) {
        this.uncheckedSize2s = uncheckedSize2s;
    }

    public void setUncheckedSize3s(String[] uncheckedSize3s) {
        this.uncheckedSize3s = uncheckedSize3s;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
