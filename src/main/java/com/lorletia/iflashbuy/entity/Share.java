package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

/**
 * 分享内容：标题、文字、图片和链接
 */
public class Share implements Serializable {

    private String id;
    private String image;
    private String message;
    private String messageToUrl;
    private String name;
    private String price;
    private boolean productInfoView;
    private String productName;
    private String productUrl;
    private boolean shareImage;
    private String shareUrl;
    private String tag;
    private boolean unShowWechatFriends;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageToUrl() {
        return messageToUrl;
    }

    public void setMessageToUrl(String messageToUrl) {
        this.messageToUrl = messageToUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isProductInfoView() {
        return productInfoView;
    }

    public void setProductInfoView(boolean productInfoView) {
        this.productInfoView = productInfoView;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public boolean isShareImage() {
        return shareImage;
    }

    public void setShareImage(boolean shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isUnShowWechatFriends() {
        return unShowWechatFriends;
    }

    public void setUnShowWechatFriends(boolean unShowWechatFriends) {
        this.unShowWechatFriends = unShowWechatFriends;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
