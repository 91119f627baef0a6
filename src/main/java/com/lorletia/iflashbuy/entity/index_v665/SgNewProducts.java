package com.lorletia.iflashbuy.entity.index_v665;

import java.io.Serializable;

public class SgNewProducts implements Serializable {
}
