/*
 * Data holder for one barrage entry: id, name, a reference id with an int type saying what it
 * points to, a sort key, and a list of further BarrageEntity objects, so entries can nest as a
 * tree. Each field has a plain getter and setter with no checks.
 */
package com.lorletia.iflashbuy.entity.barrage;

import java.util.List;

public class BarrageEntity {

    /**
     * 公告唯一标识
     */
    private String barrageId;
    /**
     * 公告名称
     */
    private String barrageName;
    /**
     * 关联产品id，商家id
     */
    private String barrageRefId;
    /**
     * 轮播关联产品还是商家
     */
    private int barrageType;
    /**
     * 该热门商品的关联列表(产品或者商家)
     */
    private List<BarrageEntity> list;

    private int sortId;

    public String getBarrageId() {
        return barrageId;
    }

    public String getBarrageName() {
        return barrageName;
    }

    public String getBarrageRefId() {
        return barrageRefId;
    }

    public int getBarrageType() {
        return barrageType;
    }

    /**
     * Returns the stored list itself, not a copy, or null if setList was never called; each child
     * may hold its own list, so code walking the tree must check for null at every level.
     */
    public List<BarrageEntity> getList() {
        return list;
    }

    public int getSortId() {
        return sortId;
    }

    public void setBarrageId(String barrageId) {
        this.barrageId = barrageId;
    }

    public void setBarrageName(String barrageName) {
        this.barrageName = barrageName;
    }

    public void setBarrageRefId(String barrageRefId) {
        this.barrageRefId = barrageRefId;
    }

    public void setBarrageType(int barrageType) {
        this.barrageType = barrageType;
    }

    public void setList(List<BarrageEntity> list) {
        this.list = list;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }
}
