/*
 * Response wrapper that adds an UpdateItem payload, held in data, to whatever fields it inherits
 * from BaseEntity.
 */
package com.lorletia.iflashbuy.entity.update;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class UpdateGson extends BaseEntity {

    private UpdateItem data;

    public UpdateItem getData() {
        return data;
    }

    public void setData(UpdateItem data) {
        this.data = data;
    }
}
