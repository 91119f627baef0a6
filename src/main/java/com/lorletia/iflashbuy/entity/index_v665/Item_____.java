package com.lorletia.iflashbuy.entity.index_v665;

import java.io.Serializable;

public class Item_____ implements Serializable {
}
