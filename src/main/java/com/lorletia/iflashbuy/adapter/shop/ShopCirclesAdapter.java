package com.lorletia.iflashbuy.adapter.shop;

import android.content.Context;

import com.lorletia.iflashbuy.adapter.product.BrandListAdapter;

/**
 * 店铺圈子列表（弹窗），按名称列出，与 BrandListAdapter 相同
 */
public class ShopCirclesAdapter extends BrandListAdapter {

    public ShopCirclesAdapter(Context context) {
        super(context);
    }
}
