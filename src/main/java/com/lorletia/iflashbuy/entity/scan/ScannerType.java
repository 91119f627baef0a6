package com.lorletia.iflashbuy.entity.scan;

import java.io.Serializable;

/**
 * 扫码类型，调用方只按类型使用
 */
public class ScannerType implements Serializable {
}
