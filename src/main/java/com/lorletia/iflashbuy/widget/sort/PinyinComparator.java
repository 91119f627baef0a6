package com.lorletia.iflashbuy.widget.sort;

import com.lorletia.iflashbuy.sgint.component.BrandPinyinComparator;

/**
 * 品牌、店铺列表按首字母排序（"☆" 在前，"#" 在后），即 BrandPinyinComparator 的规则
 */
public class PinyinComparator extends BrandPinyinComparator {
}
