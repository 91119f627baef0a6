/*
 * Receives the tapped page's position and banner from the pager adapter.
 */
package com.lorletia.newiflash.home.banner;

public interface BannerClickLister {
    void onBannerClick(int adapterPosition, AdBannerImp item);
}
