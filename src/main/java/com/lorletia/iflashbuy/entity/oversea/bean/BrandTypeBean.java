package com.lorletia.iflashbuy.entity.oversea.bean;

import java.io.Serializable;

public class BrandTypeBean implements Serializable {
}
