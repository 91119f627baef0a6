package com.lorletia.iflashbuy.entity.evaluate;

import java.io.Serializable;
import java.util.List;

public class ProductInfoEvaluateBean implements Serializable {

    private String goodRate;
    private PageBean page;

    public String getGoodRate() {
        return goodRate;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PageBean implements Serializable {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {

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
    }
}
