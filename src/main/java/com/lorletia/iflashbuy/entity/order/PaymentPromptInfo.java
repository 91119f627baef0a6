package com.lorletia.iflashbuy.entity.order;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.io.Serializable;

public class PaymentPromptInfo extends BaseEntity {

    private zz.T_261 data;

    public zz.T_261 getData() {
        return data;
    }

    public static class PromptInfoBusData implements Serializable {

        private CharSequence prompt;

        public CharSequence getPrompt() {
            return prompt;
        }
    }
}
