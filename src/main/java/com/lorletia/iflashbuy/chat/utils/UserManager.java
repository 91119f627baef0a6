/*
 * Holds chat user data in static fields shared by every caller: nicknames loaded from the "chat"
 * file cache, a user map and a map of roster groups. initNickNames must run before getNickName or
 * buildRosterGroups can give more than fallbacks. clearUsers drops the user map, after which
 * buildRosterGroups returns only empty groups.
 */
package com.lorletia.iflashbuy.chat.utils;

import com.lorletia.iflashbuy.chat.entity.IMRosterGroup;
import com.lorletia.iflashbuy.chat.entity.User;
import com.lorletia.iflashbuy.utils.cache.DataFileCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户管理类
 *
 */
public class UserManager {
    private static final String TAG = UserManager.class.getSimpleName();

    //nick_names_map
    public static Map<String, String> nickNames;

    //所有的用户
    public static Map<String, User> users;

    //分组
    public static Map<String, IMRosterGroup> rosterGroups = new HashMap<>();

    public static DataFileCache cache = new DataFileCache("chat");

    @SuppressWarnings("unchecked")
    public static void initNickNames() {
        // 读取本地昵称保存
        nickNames = (HashMap<String, String>) cache.loadObject("nick_names_map");
        // When nothing is loaded, an empty map is used, so lookups fall back to the account name.
        if (nickNames == null) {
            nickNames = new HashMap<>();
        }

        // Users are reset on every call; the loaded nicknames are not.
        users = new HashMap<>();
    }
    
    // 含@的账号原样返回
    public static String normalizeAccount(String account) {
        // The account comes back unchanged in both branches. A null account throws inside
        // contains, the exception is caught, and null is returned.
        try {
            if (account.contains("@")) {
                return account;
            }

            StringBuffer sb = new StringBuffer(account);
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return account;
    }

    public static String getAccountName(String hxaccount) {
        // Returns the part before the first "@": "alice@host" gives "alice", and an account
        // without "@" comes back whole.
        return hxaccount.split("@")[0];
    }

    public static String getNickName(String account) {
        String nickName = "";
        try {
            // If initNickNames has not run, nickNames is null, the exception is caught and "" is
            // returned.
            if (nickNames.containsKey(account)) {
                nickName = nickNames.get(account);
            } else {
                nickName = getAccountName(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nickName;
    }

    private static void addUserToGroup(String groupName, User user) {
        // Appends to the existing group's list, or creates a group holding just this user.
        if (rosterGroups.containsKey(groupName)) {
            List<User> users = rosterGroups.get(groupName).getUsers();
            users.add(user);
        } else {
            List<User> users = new ArrayList<>();
            users.add(user);
            rosterGroups.put(groupName,
                    new IMRosterGroup(groupName, users));
        }
    }

    public static void clearUsers() {
        if (UserManager.users != null) {
            UserManager.users.clear();
            UserManager.users = null;
        }
    }

    public static List<IMRosterGroup> getGroups() {
        return new ArrayList<>();

    }

    public static List<IMRosterGroup> getRosterGroups() {
        return new ArrayList<IMRosterGroup>();

    }

    public static List<IMRosterGroup> buildRosterGroups() {
        List<User> onLineUsers = new ArrayList<>();
        List<User> offLineUsers = new ArrayList<>();
        List<User> allUsers = new ArrayList<>();

        List<IMRosterGroup> groups = new ArrayList<>();

        // Both groups are added before they are filled, so a null or empty user map still yields
        // the two empty groups.
        groups.add(new IMRosterGroup("在线好友", onLineUsers));
        groups.add(new IMRosterGroup("好友", allUsers));

        if (users == null) {
            return groups;
        }

        for (User u : users.values()) {
            // Any presence other than "unavailable" counts as online; a null presence throws.
            if (!u.getPresence().equals("unavailable")) {
                onLineUsers.add(u);
            } else {
                offLineUsers.add(u);
            }
        }

        // Offline users get no group of their own: the friends group lists everyone, online users
        // first.
        allUsers.addAll(onLineUsers);
        allUsers.addAll(offLineUsers);

        return groups;
    }
}
