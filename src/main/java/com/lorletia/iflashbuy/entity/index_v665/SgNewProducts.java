package com.lorletia.iflashbuy.entity.index_v665;

import java.io.Serializable;

/**
 * 首页新品数据，调用方只按类型使用
 */
public class SgNewProducts implements Serializable {
}
