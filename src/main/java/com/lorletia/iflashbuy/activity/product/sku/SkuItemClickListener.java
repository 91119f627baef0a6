/*
 * Callback for a click on a SKU option, giving the property name, the option index and the option
 * value.
 */
package com.lorletia.iflashbuy.activity.product.sku;

public interface SkuItemClickListener {
	void onSkuItemClick(String property, int optionIndex, String value);
}
