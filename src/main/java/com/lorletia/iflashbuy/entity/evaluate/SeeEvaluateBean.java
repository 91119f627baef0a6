package com.lorletia.iflashbuy.entity.evaluate;

import java.io.Serializable;

public class SeeEvaluateBean implements Serializable {

    private String commentHeadImg;
    private String commentMemberName;
    private String commentStoreText;
    private String commentText;
    private String createTime;
    private String skuName;

    public String getCommentHeadImg() {
        return commentHeadImg;
    }

    public String getCommentMemberName() {
        return commentMemberName;
    }

    public String getCommentStoreText() {
        return commentStoreText;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSkuName() {
        return skuName;
    }
}
