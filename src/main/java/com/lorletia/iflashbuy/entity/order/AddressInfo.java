package com.lorletia.iflashbuy.entity.order;

import java.io.Serializable;

/**
 * 订单的收货地址，调用方只按类型使用
 */
public class AddressInfo implements Serializable {
}
