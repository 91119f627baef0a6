package com.lorletia.iflashbuy.entity.scan;

import java.io.Serializable;

public class ScannerType implements Serializable {
}
