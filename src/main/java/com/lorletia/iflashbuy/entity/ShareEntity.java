/*
 * Carries share content as four strings (image, title, description, url) plus a banWXCircle flag,
 * and ShareGson wraps it as the data of a response. The only declared constructor takes four
 * arguments, so Java supplies no no-argument constructor.
 */
package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

/**
 * 分享
 *
 */

public class ShareEntity implements Serializable {
    /**
     * All four strings are stored as given; none is checked for null or empty.
     */
    private String shareImg;
    private String shareDesc;
    private String shareUrl;
    private String shareTitle;
    private boolean banWXCircle;

    /**
     * The arguments run image, title, description, url, which differs from the field order.
     * banWXCircle stays false.
     */
    public ShareEntity(String shareImg, String shareTitle, String shareDesc, String shareUrl) {
        this.shareImg = shareImg;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
    }


    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isBanWXCircle() {
        return banWXCircle;
    }

    /**
     * The only way to change the flag; every other accessor leaves it untouched.
     */
    public void setBanWXCircle(boolean banWXCircle) {
        this.banWXCircle = banWXCircle;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
