/*
 * Receives the colour string AdBannerView applied behind the selected page.
 */
package com.lorletia.newiflash.home.banner;

public interface BgColorChangeListener {
    //背景更换
    void onBgColorChanged(String colorStr);
}
