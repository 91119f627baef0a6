package com.lorletia.iflashbuy.adapter.brand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorletia.iflashbuy.adapter.ImageTextHolder;
import com.lorletia.iflashbuy.entity.brand.BigBrandItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 大牌、品牌街列表：品牌图、名称，showDesc 为 true 时显示品牌介绍
 */
public class BigBrandAdapter extends BaseAdapter {

    private final Context context;
    private final boolean showDesc;
    private List<BigBrandItem> list;

    public BigBrandAdapter(List<BigBrandItem> list, Context context, boolean showDesc) {
        this.list = list != null ? list : new ArrayList<BigBrandItem>();
        this.context = context;
        this.showDesc = showDesc;
    }

    public void setData(List<BigBrandItem> list) {
        this.list = list != null ? list : new ArrayList<BigBrandItem>();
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
        BigBrandItem item = list.get(position);
        return ImageTextHolder.get(convertView, parent).bind(context, item.getImage(), item.getName(),
                showDesc ? item.getDesc() : null);
    }
}
