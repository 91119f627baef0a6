/*
 * Callback contract for clicks on the overseas home page sections, where an implementer receives
 * either the clicked model object or only identifiers and strings and decides what to open, with
 * every method returning void.
 */
package com.lorletia.iflashbuy.entity.oversea.listener;

import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeBanner;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaHomeRecommend;
import com.lorletia.iflashbuy.entity.oversea.home.OverSeaProductItem;
import com.lorletia.newiflash.home.entity.homeitem.data.HomeFlashSale;

public interface OverSeaHomeItemOnItemClick {
    /**
     * 新人福利
     */
    void onNewWelfareClick(OverSeaHomeBanner overSeaBannerEntity);

    /**
     * 主题推荐
     */
    void onSubjectClick(OverSeaHomeBanner overSeaBannerEntity);

    /**
     * 限时抢购
     */
    void onFlashSale(HomeFlashSale homeFlashSale);

    /**
     * 上新预告
     */
    void onUpNewClick(String eventId);

    /**
     * 精选栏目
     */
    void onChoiceClick(int type, String eventId);

    /**
     * Carries the entry as a url, a code and a type, all plain strings, with no model object.
     */
    void onChoiceEntryClick(String url, String code, String type);

    void onChoiceItemClick(int type, OverSeaProductItem item);

    void onRecommendGoodClick(OverSeaHomeRecommend overSeaBannerEntity);
}
