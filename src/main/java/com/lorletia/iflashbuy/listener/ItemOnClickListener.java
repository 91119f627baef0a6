/*
 * Click listener that opens a fixed Item through ListTypeListener.openItem, optionally overwriting
 * the item's title first.
 */
package com.lorletia.iflashbuy.listener;

import android.content.Context;
import android.view.View;

import com.lorletia.iflashbuy.entity.Item;

public class ItemOnClickListener implements View.OnClickListener{
    private Context context;
    private Item item=null;
    public ItemOnClickListener(Context context,Item item){
        this.context=context;
        this.item=item;
    }
    /**
     * Calls setTitle on the item passed in, so a null item fails here, while the two-argument form
     * accepts null.
     */
    public ItemOnClickListener(Context context,Item item,String title){
        this.context=context;
        this.item=item;
        this.item.setTitle(title);
    }
    @Override
    public void onClick(View v) {
        ListTypeListener.openItem(context, item);
    }

}
