package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

/**
 * 首页热门分类，调用方只按类型使用
 */
public class HotCategory implements Serializable {
}
