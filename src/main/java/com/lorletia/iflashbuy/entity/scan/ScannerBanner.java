/*
 * Pairs the BaseEntity fields with a nested data object holding one image string, reached through
 * getData and then getImage.
 */
package com.lorletia.iflashbuy.entity.scan;

import com.lorletia.iflashbuy.entity.BaseEntity;

/**
 * @detials 广告实体类
 */
public class ScannerBanner extends BaseEntity {

    private ScannerBannerData data;

    public ScannerBannerData getData() {
        return data;
    }

    public void setData(ScannerBannerData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing ScannerBanner.
     */
    public class ScannerBannerData{
        String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
