package com.lorletia.iflashbuy.module.callback.home;

/**
 * tabId comes with both outcomes, so each result reaches the tab that asked for it.
 */
public interface HomeTabBannerCallback {

    /**
     * 请求成功
     *
     * @param tabId
     * @param bannerUrl
     */
    void onHomeTabBannerSuc(String tabId, String bannerUrl);

    /**
     * 请求失败
     *
     * @param tabId
     */
    void onHomeTabBannerFail(String tabId);

}
