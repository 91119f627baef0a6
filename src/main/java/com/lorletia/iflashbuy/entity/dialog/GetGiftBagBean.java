package com.lorletia.iflashbuy.entity.dialog;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.io.Serializable;

public class GetGiftBagBean extends BaseEntity {

    private zz.T_146 dataBean;

    public zz.T_146 getDataBean() {
        return dataBean;
    }

    public static class DataBean implements Serializable {
    }
}
