/*
 * Called by AdBannerView with the index of the newly selected page.
 */
package com.lorletia.newiflash.home.banner;

public interface BannerSelectChange {
    //轮播图切换回调
    void onBannerSelected(int adapterPosition);
}
