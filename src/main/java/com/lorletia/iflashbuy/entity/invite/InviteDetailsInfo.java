/*
 * Wraps an invite-details response in the same shape as DistributionDetailsInfo: a BaseEntity
 * subclass whose data field holds a static nested DataBean. DataBean adds an invite code and link,
 * an activity id, an unread count, a rule text and several image links, all stored as given with
 * no checks or derived values.
 */
package com.lorletia.iflashbuy.entity.invite;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class InviteDetailsInfo extends BaseEntity {

    /**
     * Null until setData runs; InviteDetailsCallBack passes this inner object, not the wrapper.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String content;
        private String image;
        /**
         * Defaults to false, so an unset flag and an explicit false look the same.
         */
        private boolean showInviteArea;
        private String title;
        private String inviteCode;
        private String inviteUrl;
        /**
         * inviteActId and unReadNum are ints that default to 0, so a value of 0 cannot show
         * whether the field was ever set.
         */
        private int inviteActId;
        /**
         * Each image link and its H5-named partner, such as mainImgUrl and mainImgH5Url, are
         * separate fields; setting one leaves the other unchanged.
         */
        private String mainImgUrl;
        private String mainImgH5Url;
        private int unReadNum;
        private String currentIssueImgUrl;
        private String currentIssueImgH5Url;
        /**
         * actRule is plain text stored as given; nothing here parses or validates it.
         */
        private String actRule;
        /**
         * secondImgUrl has no H5-named partner, unlike the main and current-issue images.
         */
        private String secondImgUrl;

        public String getActRule() {
            return actRule;
        }

        public String getContent() {
            return content;
        }

        public String getCurrentIssueImgH5Url() {
            return currentIssueImgH5Url;
        }

        public String getCurrentIssueImgUrl() {
            return currentIssueImgUrl;
        }

        public String getImage() {
            return image;
        }

        public int getInviteActId() {
            return inviteActId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getInviteUrl() {
            return inviteUrl;
        }

        public String getMainImgH5Url() {
            return mainImgH5Url;
        }

        public String getMainImgUrl() {
            return mainImgUrl;
        }

        public String getSecondImgUrl() {
            return secondImgUrl;
        }

        public String getTitle() {
            return title;
        }

        public int getUnReadNum() {
            return unReadNum;
        }

        public boolean isShowInviteArea() {
            return showInviteArea;
        }

        public void setActRule(String actRule) {
            this.actRule = actRule;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCurrentIssueImgH5Url(String currentIssueImgH5Url) {
            this.currentIssueImgH5Url = currentIssueImgH5Url;
        }

        public void setCurrentIssueImgUrl(String currentIssueImgUrl) {
            this.currentIssueImgUrl = currentIssueImgUrl;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInviteActId(int inviteActId) {
            this.inviteActId = inviteActId;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public void setInviteUrl(String inviteUrl) {
            this.inviteUrl = inviteUrl;
        }

        public void setMainImgH5Url(String mainImgH5Url) {
            this.mainImgH5Url = mainImgH5Url;
        }

        public void setMainImgUrl(String mainImgUrl) {
            this.mainImgUrl = mainImgUrl;
        }

        public void setSecondImgUrl(String secondImgUrl) {
            this.secondImgUrl = secondImgUrl;
        }

        public void setShowInviteArea(boolean showInviteArea) {
            this.showInviteArea = showInviteArea;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Accepts any int, negatives included; no bound is checked.
         */
        public void setUnReadNum(int unReadNum) {
            this.unReadNum = unReadNum;
        }
    }
}
