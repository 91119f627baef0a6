package com.lorletia.iflashbuy.entity.login;

import com.lorletia.iflashbuy.entity.UserInfo;
import java.io.Serializable;
import java.util.List;

public class LoginData implements Serializable {

    private List<UserInfo> items;

    public List<UserInfo> getItems() {
        return items;
    }
}
