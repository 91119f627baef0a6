package com.lorletia.iflashbuy.entity.index_v665;

import com.lorletia.iflashbuy.entity.Item;

public class Item_____ extends Item {
}
