/*
 * Holds the content of one topic menu page: five lists of TopicSubInfo for the banner, hot-sale,
 * new-style, recommend and shortcut sections, and titles for the hot-sale, new-style and recommend
 * sections. TopicThirdObj reaches it through activityPageDTO. It implements Serializable, as do
 * its TopicSubInfo entries, so it can go through Java serialization as long as the list
 * implementations allow it too.
 */
package com.lorletia.iflashbuy.entity.topic;

import java.io.Serializable;
import java.util.List;

public class TopicFourthObj implements Serializable {

    /**
     * The banner and shortcut sections have no title field; only the three other sections get one.
     */
    private List<TopicSubInfo> bannerPageList;
    /**
     * Each list is stored and returned by reference, so a caller that changes a returned list
     * changes this object's content. The subList views from TopicTypeSub.getTopicSubInfoShowList
     * share that content in the same way.
     */
    private List<TopicSubInfo> hotSalePageList;
    private String hotSaleTitle;
    private List<TopicSubInfo> newStylePageList;
    private String newStyleTitle;
    private List<TopicSubInfo> recommendPageList;
    private String recommendTitle;
    private List<TopicSubInfo> shortcutPageList;

    public List<TopicSubInfo> getBannerPageList() {
        return bannerPageList;
    }

    public void setBannerPageList( List<TopicSubInfo> bannerPageList ) {
        this.bannerPageList = bannerPageList;
    }

    public List<TopicSubInfo> getHotSalePageList() {
        return hotSalePageList;
    }

    public void setHotSalePageList( List<TopicSubInfo> hotSalePageList ) {
        this.hotSalePageList = hotSalePageList;
    }

    public String getHotSaleTitle() {
        return hotSaleTitle;
    }

    public void setHotSaleTitle( String hotSaleTitle ) {
        this.hotSaleTitle = hotSaleTitle;
    }

    public List<TopicSubInfo> getNewStylePageList() {
        return newStylePageList;
    }

    public void setNewStylePageList( List<TopicSubInfo> newStylePageList ) {
        this.newStylePageList = newStylePageList;
    }

    public String getNewStyleTitle() {
        return newStyleTitle;
    }

    public void setNewStyleTitle( String newStyleTitle ) {
        this.newStyleTitle = newStyleTitle;
    }

    public List<TopicSubInfo> getRecommendPageList() {
        return recommendPageList;
    }

    public void setRecommendPageList( List<TopicSubInfo> recommendPageList ) {
        this.recommendPageList = recommendPageList;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle( String recommendTitle ) {
        this.recommendTitle = recommendTitle;
    }

    public List<TopicSubInfo> getShortcutPageList() {
        return shortcutPageList;
    }

    public void setShortcutPageList( List<TopicSubInfo> shortcutPageList ) {
        this.shortcutPageList = shortcutPageList;
    }
}
