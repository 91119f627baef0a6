package com.lorletia.iflashbuy.entity.product.sku;

import java.io.Serializable;

public class SkuMapBean implements Serializable {

    private int groupId;
    private String id;
    private String value;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
