/*
 * Serializable holder for a product advert's image, intro text, video and video cover.
 */
package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ProductAd implements Serializable {
    /**
     * The fields are public as well as having accessors, so callers can read or write them either
     * way with the same effect.
     */
    public String adImg;
    public String adIntro;
    public String adVideo;
    public String videoImg;

    public String getAdImg() {
        return adImg;
    }

    public String getAdIntro() {
        return adIntro;
    }

    public String getAdVideo() {
        return adVideo;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setAdIntro(String adIntro) {
        this.adIntro = adIntro;
    }

    public void setAdVideo(String adVideo) {
        this.adVideo = adVideo;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }
}
