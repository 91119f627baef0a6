package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;

/**
 * 搜索结果数据，调用方只按类型使用
 */
public class SearchResultData implements Serializable {
}
