/*
 * Opens a flash-sale product's detail screen by product id when tapped; a null FlashSale makes the
 * tap do nothing.
 */
package com.lorletia.iflashbuy.listener;

import android.content.Context;
import android.view.View;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.rec.meta.FlashSale;
import com.lorletia.iflashbuy.utils.IntentUtils;

/**
 * 闪购点击事件
 */
public class ItemFlashSaleOnClickListener implements View.OnClickListener {

    private Context context;
    private FlashSale flashSale = null;

    public ItemFlashSaleOnClickListener(Context context, FlashSale flashSale) {
        this.context = context;
        this.flashSale = flashSale;
    }

    @Override
    public void onClick(View v) {
        if (flashSale != null) {
            Item item = new Item();
            // Only the id is set on the Item; name and image stay empty for the product screen.
            item.setId(flashSale.getProductId() + "");
            IntentUtils.openProductInfoFlash(context, item, false);
        }
    }
}
