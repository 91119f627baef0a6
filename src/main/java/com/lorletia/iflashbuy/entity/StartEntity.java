package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

public class StartEntity implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String image;

        public String getImage() {
            return image;
        }
    }
}
