/*
 * Single-method callback reporting an SKU selection: option index, selection type, selected name
 * and the matching SKU bean.
 */
package com.lorletia.iflashbuy.activity.product.sku;

import com.lorletia.iflashbuy.entity.product.sku.ProductSkuVOsBean;

/**
 * 控制listener
 */

public interface SkuResultListener {
	void onSkuResult(int optionIndex, int selectType, String selectName,ProductSkuVOsBean currentSku);
}
