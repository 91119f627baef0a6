package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class HotCategory implements Serializable {
}
