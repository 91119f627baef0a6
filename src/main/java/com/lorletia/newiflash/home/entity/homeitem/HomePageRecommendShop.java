/*
 * Adds shop details under type code 6 to a recommendation item: title, logo, description,
 * enterprise code, URL, a follow flag and a list of choice items. Construction follows the base
 * pattern, with this() setting the type and init filling the shared fields.
 */
package com.lorletia.newiflash.home.entity.homeitem;

import java.util.List;

public class HomePageRecommendShop extends HomePageRecommendBase {
    private String shopTitle;    //商家名字
    private String shopLogo;    //商家logo
    private String shopDesc;    //商家描述（用辅类表示的，位置等）
    private String entCode;
    private String shopUrl;
    /**
     * False until setFollow is called.
     */
    private boolean follow;//是否已经收藏
    /**
     * Stays null until set; callers reading it must handle that case.
     */
    private List<HomePageChoiceItem> homePageChoiceItems;

    /**
     * this() sets type 6 before init stores the shared fields.
     */
    public HomePageRecommendShop(int id, int relationId, String recommendType, String resourceImg) {
        this();
        init(id, relationId, recommendType, resourceImg);
    }

    public HomePageRecommendShop() {
        super();
        type = 6;
    }

    public String getEntCode() {
        return entCode;
    }

    public List<HomePageChoiceItem> getHomePageChoiceItems() {
        return homePageChoiceItems;
    }

    public String getShopDesc() {
        return shopDesc;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopTitle() {
        return shopTitle;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setHomePageChoiceItems(List<HomePageChoiceItem> homePageChoiceItems) {
        this.homePageChoiceItems = homePageChoiceItems;
    }

    public void setShopDesc(String shopDesc) {
        this.shopDesc = shopDesc;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public void setShopTitle(String shopTitle) {
        this.shopTitle = shopTitle;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }
}
