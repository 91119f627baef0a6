package com.lorletia.iflashbuy.entity.brand;

import java.io.Serializable;

public class ChoiceActivityPage implements Serializable {

    private ActivityData data;

    public ActivityData getData() {
        return data;
    }
}
