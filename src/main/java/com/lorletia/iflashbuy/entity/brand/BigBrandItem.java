package com.lorletia.iflashbuy.entity.brand;

import java.io.Serializable;

public class BigBrandItem implements Serializable {
}
