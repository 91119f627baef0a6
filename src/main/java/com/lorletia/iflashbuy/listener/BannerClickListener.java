/*
 * Handles taps on a banner list by turning the tapped FoucsBanner into a navigation. onItemClick
 * takes the banner at the tapped position and dispatches on its relationType to a single product,
 * a list of products, a single shop or a plain URL. Each private helper copies the banner's
 * resource id, name and image into a new Item and passes it to IntentUtils. Any other relation
 * type, and a null banner, is ignored.
 */
package com.lorletia.iflashbuy.listener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.utils.IntentUtils;

import java.util.List;

public class BannerClickListener implements AdapterView.OnItemClickListener {
    private Context context;
    private List<FoucsBanner> list;

    public BannerClickListener(Context context, List<FoucsBanner> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null or empty list leaves nothing to open, so the tap does nothing.
        if (list != null && list.size() > 0) {
            FoucsBanner foucsBanner = list.get(position);
            if (foucsBanner != null) {
                String relationType = foucsBanner.getRelationType();
                // TextUtils.equals accepts null, so a banner with no relationType falls through
                // every branch without error.
                if (TextUtils.equals(relationType, "single_product")) {
                    toSingleProduct(foucsBanner);
                } else if (TextUtils.equals(relationType, "more_product")) {
                    // The more-products screen opens only from an Activity context; with any other
                    // Context the tap is dropped.
                    if (context instanceof Activity) {
                        IntentUtils.openMoreProductActivity((Activity)context, "" + foucsBanner.getId(), foucsBanner.getBannerName(), "", false);
                    }
                } else if (TextUtils.equals(relationType, "single_shop")) {
                    toShopIndex(foucsBanner);
                } else if (TextUtils.equals(relationType, "point_url")) {
                    toBrowser(foucsBanner);
                }
            }
        }
    }
    /** 跳转单个店铺 */
    private void toShopIndex(FoucsBanner foucsBanner) {
        // Unlike toBrowser, the URL here comes from getShopIndexUrl rather than getRelationUrl;
        // both then open the same item browser.
        Item item = new Item();
        item.setId(String.valueOf(foucsBanner.getResourceId()));
        item.setImage(foucsBanner.getImageUrl());
        item.setName(foucsBanner.getBannerName());
        item.setUrl(foucsBanner.getShopIndexUrl());
        IntentUtils.openItemBrowserWithUrl(context, item, item.getUrl());
    }
    /** 单品促销，跳转到单品界面 **/
    private void toSingleProduct(FoucsBanner foucsBanner) {
        // No URL is set; the product screen is opened by id through openProductInfoFlash.
        Item item = new Item();
        item.setId(String.valueOf(foucsBanner.getResourceId()));
        item.setName(foucsBanner.getBannerName());
        item.setImage(foucsBanner.getImageUrl());
        IntentUtils.openProductInfoFlash(context, item, false);
    }

    /** 跳转到浏览器打开关联链接 */
    private void toBrowser(FoucsBanner foucsBanner) {
        Item item = new Item();
        item.setId(String.valueOf(foucsBanner.getResourceId()));
        item.setImage(foucsBanner.getImageUrl());
        item.setName(foucsBanner.getBannerName());
        item.setUrl(foucsBanner.getRelationUrl());
        IntentUtils.openItemBrowserWithUrl(context, item, item.getUrl());
    }


}
