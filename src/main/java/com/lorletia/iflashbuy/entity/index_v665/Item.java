package com.lorletia.iflashbuy.entity.index_v665;

public class Item extends com.lorletia.iflashbuy.entity.Item {
}
