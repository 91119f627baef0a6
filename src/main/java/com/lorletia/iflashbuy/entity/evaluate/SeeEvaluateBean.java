package com.lorletia.iflashbuy.entity.evaluate;

import java.io.Serializable;

public class SeeEvaluateBean implements Serializable {

    private String commentHeadImg;
    private CharSequence commentMemberName;
    private CharSequence commentStoreText;
    private CharSequence commentText;
    private CharSequence createTime;
    private CharSequence skuName;

    public String getCommentHeadImg() {
        return commentHeadImg;
    }

    public CharSequence getCommentMemberName() {
        return commentMemberName;
    }

    public CharSequence getCommentStoreText() {
        return commentStoreText;
    }

    public CharSequence getCommentText() {
        return commentText;
    }

    public CharSequence getCreateTime() {
        return createTime;
    }

    public CharSequence getSkuName() {
        return skuName;
    }
}
