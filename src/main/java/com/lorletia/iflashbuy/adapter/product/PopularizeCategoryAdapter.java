package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;

/**
 * 推广商品的分类选择（弹窗网格），与 BrandListAdapter 相同：选中的分类红色
 */
public class PopularizeCategoryAdapter extends BrandListAdapter {

    public PopularizeCategoryAdapter(Context context) {
        super(context);
    }
}
