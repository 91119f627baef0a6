package com.lorletia.iflashbuy.entity.oversea.bean;

import java.io.Serializable;

/**
 * 品牌分类，调用方只按类型使用
 */
public class BrandTypeBean implements Serializable {
}
