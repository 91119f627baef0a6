package com.lorletia.iflashbuy.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.lorletia.iflashbuy.adapter.ImageTextHolder;
import com.lorletia.iflashbuy.chat.entity.IMRosterGroup;
import com.lorletia.iflashbuy.chat.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表：按分组展开，分组显示组名和人数，组内显示昵称（没有昵称显示 JID）与在线状态
 */
public class FriendsAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private List<IMRosterGroup> groups;

    public FriendsAdapter(Context context, List<IMRosterGroup> groups) {
        this.context = context;
        this.groups = groups != null ? groups : new ArrayList<IMRosterGroup>();
    }

    /**
     * 换成新的分组并刷新
     */
    public void notifyDataSetChanged(List<IMRosterGroup> groups) {
        this.groups = groups != null ? groups : new ArrayList<IMRosterGroup>();
        notifyDataSetChanged();
    }

    private List<User> usersOf(int groupPosition) {
        List<User> users = groups.get(groupPosition).getUsers();
        return users != null ? users : new ArrayList<User>();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return usersOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return usersOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IMRosterGroup group = groups.get(groupPosition);
        String title = group.getGroupName() + " (" + usersOf(groupPosition).size() + ")";
        return ImageTextHolder.get(convertView, parent).bind(context, null, title, null);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        User user = usersOf(groupPosition).get(childPosition);
        String name = TextUtils.isEmpty(user.getNickName()) ? user.getJID() : user.getNickName();
        return ImageTextHolder.get(convertView, parent).bind(context, null, name, user.getPresence());
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
