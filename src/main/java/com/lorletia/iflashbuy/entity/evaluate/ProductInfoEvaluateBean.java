package com.lorletia.iflashbuy.entity.evaluate;

import java.io.Serializable;
import java.util.List;

public class ProductInfoEvaluateBean implements Serializable {

    private zz.T_162 goodRate;
    private PageBean page;

    public zz.T_162 getGoodRate() {
        return goodRate;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean implements Serializable {

        private List<zz.E_475> data;

        public List<zz.E_475> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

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
    }
}
