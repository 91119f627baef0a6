/*
 * Wraps a list of group-buy members with a separate total group count.
 */
package com.lorletia.iflashbuy.entity.product;

import java.util.List;

public class GroupBuyScrollEntity {

    private List<GroupBuyScrollMemberEntity> data;
    /**
     * Set independently of data, so it need not equal the list size.
     */
    private int sumGroupCount;

    public List<GroupBuyScrollMemberEntity> getData() {
        return data;
    }

    public int getSumGroupCount() {
        return sumGroupCount;
    }

    /**
     * Keeps the given list reference, so later changes to that list show through getData.
     */
    public GroupBuyScrollEntity setData(List<GroupBuyScrollMemberEntity> data) {
        this.data = data;
        return this;
    }

    public GroupBuyScrollEntity setSumGroupCount(int sumGroupCount) {
        this.sumGroupCount = sumGroupCount;
        return this;
    }
}
