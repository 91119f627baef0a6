/*
 * Wraps a distribution-details response: it extends BaseEntity, and the payload sits in the nested
 * DataBean, reached through getData. The callback interface hands over only that DataBean, so code
 * on the success path never sees the wrapper.
 */
package com.lorletia.iflashbuy.entity.invite;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class DistributionDetailsInfo extends BaseEntity {

    /**
     * Null until setData is called; check it before calling any DataBean getter.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without a DistributionDetailsInfo instance.
     */
    public static class DataBean {

        private String content;
        private String image;
        /**
         * The only boolean here; it reads false when never set.
         */
        private boolean showInviteArea;
        private String title;
        /**
         * shareCode and shareUrl, like mainImgUrl and mainPageUrl, are stored apart, so setting
         * one never updates its partner.
         */
        private String shareCode;
        private String shareUrl;
        private String mainImgUrl;
        private String mainPageUrl;

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getMainImgUrl() {
            return mainImgUrl;
        }

        public String getMainPageUrl() {
            return mainPageUrl;
        }

        public String getShareCode() {
            return shareCode;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getTitle() {
            return title;
        }

        public boolean isShowInviteArea() {
            return showInviteArea;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setMainImgUrl(String mainImgUrl) {
            this.mainImgUrl = mainImgUrl;
        }

        public void setMainPageUrl(String mainPageUrl) {
            this.mainPageUrl = mainPageUrl;
        }

        public void setShareCode(String shareCode) {
            this.shareCode = shareCode;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setShowInviteArea(boolean showInviteArea) {
            this.showInviteArea = showInviteArea;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
