package com.lorletia.iflashbuy.entity.ccb;

import java.io.Serializable;

public class SecurityReqBody implements Serializable {

    public String HARDWARESN;
    public String SYSTEM_TIME;
    public String base64_Ecrp_Txn_Inf;
}
