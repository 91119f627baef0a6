/*
 * Wraps the flash sale list as a section tagged FLASH_TYPE at construction. isEmpty returns true
 * when the list is null or has no elements.
 */
package com.lorletia.iflashbuy.entity.home.rec;

import com.lorletia.iflashbuy.entity.home.rec.meta.FlashSale;

import java.util.List;

public class HomeFlashSale extends HomeItem{
    private List<FlashSale> flashSaleList;

    public HomeFlashSale(){
        super.setType(HomeItem.FLASH_TYPE);

    }

    public List<FlashSale> getFlashSaleList() {
        return flashSaleList;
    }

    public boolean isEmpty(){
        return flashSaleList==null||flashSaleList.size()<=0;
    }

    public void setFlashSaleList(List<FlashSale> flashSaleList) {
        this.flashSaleList = flashSaleList;
    }
}
