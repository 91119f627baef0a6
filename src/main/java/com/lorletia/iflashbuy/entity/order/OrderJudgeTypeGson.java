/*
 * Adds one OrderJudgeType value, data, to the fields inherited from BaseEntity; data is null until
 * set.
 */
package com.lorletia.iflashbuy.entity.order;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class OrderJudgeTypeGson extends BaseEntity {
    private OrderJudgeType data;

    public OrderJudgeType getData() {
        return data;
    }

    public void setData(OrderJudgeType data) {
        this.data = data;
    }
}
