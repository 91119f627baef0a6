package com.lorletia.iflashbuy.chat.entity;

import java.io.Serializable;
import java.util.List;

public class IMRosterGroup implements Serializable {

    private String groupName;
    private List<User> users;

    public IMRosterGroup(String groupName, List<User> users) {
        this.groupName = groupName;
        this.users = users;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<User> getUsers() {
        return users;
    }
}
