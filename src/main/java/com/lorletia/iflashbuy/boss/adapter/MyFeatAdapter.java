package com.lorletia.iflashbuy.boss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorletia.iflashbuy.adapter.ImageTextHolder;
import com.lorletia.iflashbuy.boss.entity.feat.FeatItem;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的业绩列表：商品图、名称，下方为销量与成交数
 */
public class MyFeatAdapter extends BaseAdapter {

    private final Context context;
    private List<FeatItem> list = new ArrayList<>();

    public MyFeatAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<FeatItem> list) {
        this.list = list != null ? list : new ArrayList<FeatItem>();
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
        FeatItem item = list.get(position);
        String desc = context.getString(R.string.v_feat_counts, item.getSaleCount(), item.getTradeCount());
        return ImageTextHolder.get(convertView, parent).bind(context, item.getImage(), item.getName(), desc);
    }
}
