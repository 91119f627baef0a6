package com.lorletia.iflashbuy.entity.index_v665;

/**
 * 首页推荐区的条目，字段都在 Item 里
 */
public class Item_____ extends com.lorletia.iflashbuy.entity.Item {
}
