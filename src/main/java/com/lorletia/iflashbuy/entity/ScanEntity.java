package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

/**
 * 扫描结果实体
 *
 */

public class ScanEntity implements Serializable {
}
