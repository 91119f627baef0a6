package com.lorletia.iflashbuy.entity.search;

import com.lorletia.iflashbuy.entity.Item;

/**
 * 搜索页（分类搜索）热门品牌实体类
 */

public class HotBrand extends Item {

}
