package com.lorletia.iflashbuy.adapter.product;

import android.app.Activity;

import com.lorletia.iflashbuy.entity.product.ProductItem;

import java.util.List;

/**
 * 首页商品列表：两列的 ProductListAdapter，sourceTag 为商品来源
 */
public class HomeProductListAdapter extends ProductListAdapter {

    public HomeProductListAdapter(Activity activity, String sourceTag) {
        super(activity, true, sourceTag);
    }

    /**
     * 替换商品列表（须为 ArrayList）
     */
    public void setList(List<ProductItem> list) {
        bindData(list);
    }
}
