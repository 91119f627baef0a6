/*
 * Holds one SKU attribute as name and value strings with their string ids, plus an int flag and a
 * seq number for ordering, all as plain fields with getters and setters.
 */
package com.lorletia.iflashbuy.entity.product.sku;

/**
 * SKU 商品属性
 */

public class SKUInfo {
    private int fl;  //判断是否是主属性颜色/尺码 哪一个  1/0
    private String name;
    private String nid;
    /**
     * seq is only stored; nothing here sorts, so callers compare seq themselves, e.g. entries with
     * seq 2 and 1 end up in the order 1, 2.
     */
    private int seq; // 该属性在属性列表中的顺序  方便排序用
    private String value;
    private String vid;

    public int getFl() {
        return fl;
    }

    public String getName() {
        return name;
    }

    public String getNid() {
        return nid;
    }

    public int getSeq() {
        return seq;
    }

    public String getValue() {
        return value;
    }

    public String getVid() {
        return vid;
    }

    public void setFl(int fl) {
        this.fl = fl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
