/*
 * Four constants carrying string codes "1" to "4" in a public field, with no lookup method.
 */
package com.lorletia.iflashbuy.entity.point;

/**
 * 資源子類型
 */
public enum ResourceSubTypeEnum {

    PRODUCT_INFO("1"),
    PRODUCT_LIST("2"),
    STORE("3"),
    TOPIC("4");

    public String value;

    ResourceSubTypeEnum(String value){
        this.value = value;
    }
}
