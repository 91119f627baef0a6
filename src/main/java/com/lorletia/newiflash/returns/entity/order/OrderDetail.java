/*
 * Pairs a RefundOrder with its RefundProduct list and filters that list for products flagged as
 * not returned.
 */
package com.lorletia.newiflash.returns.entity.order;

import com.lorletia.newiflash.returns.entity.RefundOrder;
import com.lorletia.newiflash.returns.entity.RefundProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderDetail implements Serializable {

    private List<RefundProduct> list;
    private RefundOrder refundOrder;

    public List<RefundProduct> getList() {
        return list;
    }

    /**
     * Builds a fresh list on each call: with isInclude true it keeps products whose
     * isNoReturnAndModify() is true, otherwise those whose isNoReturn() is true, in source order;
     * e.g. [A(noReturn), B] with false gives [A].
     */
    public List<RefundProduct> getNoReturnList(boolean isInclude) {
        List<RefundProduct> noReturnList = new ArrayList<>();
        // A list that was never set yields an empty result rather than null.
        if (null != list) {
            for (RefundProduct product : list) {
                if (isInclude) {// 可修改商品
                    if (product.isNoReturnAndModify()) {
                        noReturnList.add(product);
                    }
                } else {
                    if (product.isNoReturn()) {
                        noReturnList.add(product);
                    }
                }

            }
        }
        return noReturnList;
    }


    public RefundOrder getRefundOrder() {
        return refundOrder;
    }

    public void setList(List<RefundProduct> list) {
        this.list = list;
    }

    public void setRefundOrder(RefundOrder refundOrder) {
        this.refundOrder = refundOrder;
    }
}
