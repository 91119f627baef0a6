package com.lorletia.iflashbuy.entity.dialog;

import com.google.gson.annotations.SerializedName;
import com.lorletia.iflashbuy.entity.BaseEntity;
import java.io.Serializable;

public class GetGiftBagBean extends BaseEntity {

    // 服务器的响应外壳把礼包放在 data 里
    @SerializedName("data")
    private DataBean dataBean;

    public DataBean getDataBean() {
        return dataBean;
    }

    public static class DataBean implements Serializable {

        private int giftId;
        private String giftName;
        private String openedUrl;
        private String status;
        private String unOpenedUrl;

        public int getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getOpenedUrl() {
            return openedUrl;
        }

        public String getStatus() {
            return status;
        }

        public String getUnOpenedUrl() {
            return unOpenedUrl;
        }
    }
}
