package com.lorletia.iflashbuy.entity.dialog;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.io.Serializable;

public class ReceiveSuccessBean extends BaseEntity {

    private zz.T_148 data;

    public zz.T_148 getData() {
        return data;
    }

    public static class DataBean implements Serializable {
    }
}
