/*
 * Callback contract with one method per kind of clickable home page entry, receiving the clicked
 * bean, a position or title strings as each entry needs.
 */
package com.lorletia.newiflash.home;

import com.lorletia.newiflash.home.entity.homeitem.HomePageChoiceItem;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendGoods;
import com.lorletia.newiflash.home.entity.homeitem.HomePageRecommendShop;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeFlashSale;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeSubject;
import com.lorletia.newiflash.home.entity.homeitem.data.NewWelfare;

public interface HomeItemClickListener {
    void onRecommendGoodsClick(HomePageRecommendGoods bean);
    void onRecommendShopClick(HomePageRecommendShop homePageRecommendShop);
    /**
     * Receives both the shop and the choice item that was clicked.
     */
    void onRecommendShopChoiceClick(HomePageRecommendShop homePageRecommendShop, HomePageChoiceItem bean);
    void onSubjectClick(HomeSubject homeSubject);
    void onWelfareClick(NewWelfare welfare);
    void onMoreClick();
    void onShopEntryClick(HomePageRecommendShop homePageRecommendShop);
    /**
     * Position and item are passed together, so implementers need not look the item up.
     */
    void onChoiceItemClick(int position, HomePageChoiceItem item);
    void onChoiceClick(int position, String title);
    void onChoiceEntryClick(String code, String key, String title);
    void onFlashSale(HomeFlashSale flashSale);
    void onUpNewClick(String title);
}
