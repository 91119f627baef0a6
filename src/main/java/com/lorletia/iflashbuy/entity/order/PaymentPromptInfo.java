package com.lorletia.iflashbuy.entity.order;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.io.Serializable;

public class PaymentPromptInfo extends BaseEntity {

    private PromptInfoBusData data;

    public PromptInfoBusData getData() {
        return data;
    }

    public static class PromptInfoBusData implements Serializable {

        private String prompt;

        public String getPrompt() {
            return prompt;
        }
    }
}
