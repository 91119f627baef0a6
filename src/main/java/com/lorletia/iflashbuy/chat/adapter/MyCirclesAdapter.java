package com.lorletia.iflashbuy.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorletia.iflashbuy.adapter.ImageTextHolder;
import com.lorletia.iflashbuy.chat.entity.gson.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子列表：头像、名称
 */
public class MyCirclesAdapter extends BaseAdapter {

    private final Context context;
    private List<Data> list = new ArrayList<>();

    public MyCirclesAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<Data> list) {
        this.list = list != null ? list : new ArrayList<Data>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Data item = list.get(position);
        return ImageTextHolder.get(convertView, parent).bind(context, item.getHeadImg(), item.getUserName(), null);
    }
}
