/*
 * Opens a recommended brand's mall page when tapped. onClick copies the brand's image, store id,
 * store name and mall URL into a new Item and opens the item browser at that URL. A null brand
 * shows the data_error_null toast instead.
 */
package com.lorletia.iflashbuy.listener;

import android.content.Context;
import android.view.View;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.rec.meta.BrandNominate;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

/**
 * 品牌推荐点击事件
 */
public class ItemBrandOnClickListener implements View.OnClickListener {

    private Context context;
    private BrandNominate brandNominate = null;

    public ItemBrandOnClickListener(Context context, BrandNominate brandNominate) {
        this.context = context;
        this.brandNominate = brandNominate;
    }

    /**
     * Overwrites the store name on the passed BrandNominate object itself, so every other holder
     * of that object sees the new name too.
     */
    public ItemBrandOnClickListener(Context context, BrandNominate brandNominate, String storeName) {
        this.context = context;
        this.brandNominate = brandNominate;
        this.brandNominate.setStoreName(storeName);
    }

    @Override
    public void onClick(View v) {
        Item item = new Item();
        if (brandNominate != null) {
            item.setImage(brandNominate.getImgUrl());
            // Appending an empty string turns the store id into text for Item.setId.
            item.setId(brandNominate.getStoreId() + "");
            item.setName(brandNominate.getStoreName());
            item.setUrl(brandNominate.getMallUrl());
            IntentUtils.openItemBrowserWithUrl(context, item, item.getUrl());
        } else {
            ToastUtils.showToast(context, context.getString(R.string.data_error_null));
        }

    }
}
