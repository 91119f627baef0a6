package com.lorletia.module.mashanghua.wxapi;

import java.io.Serializable;

public class PayInfo implements Serializable {
}
