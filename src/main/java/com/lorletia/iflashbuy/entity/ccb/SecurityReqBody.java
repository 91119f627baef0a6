package com.lorletia.iflashbuy.entity.ccb;

import java.io.Serializable;

public class SecurityReqBody implements Serializable {

    public static zz.T_131 HARDWARESN;
    public static zz.T_132 SYSTEM_TIME;

    public zz.T_133 base64_Ecrp_Txn_Inf;
}
