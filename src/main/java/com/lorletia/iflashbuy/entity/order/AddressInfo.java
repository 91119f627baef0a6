package com.lorletia.iflashbuy.entity.order;

import java.io.Serializable;

public class AddressInfo implements Serializable {
}
