/*
 * Response wrapper carrying a BargainHelpInfo as data beside the inherited code and message.
 */
package com.lorletia.iflashbuy.entity.bargain;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class BargainHelpEntity extends BaseEntity {
    private BargainHelpInfo data;

    public BargainHelpInfo getData() {
        return data;
    }

    public void setData(BargainHelpInfo data) {
        this.data = data;
    }
}
