package com.lorletia.iflashbuy.adapter.favorite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorletia.iflashbuy.adapter.ImageTextHolder;
import com.lorletia.iflashbuy.entity.favorite.MoneyStoreResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 可使用红包的店铺列表：店铺图、店铺名
 */
public class MoneyStoreAdapter extends BaseAdapter {

    private final Context context;
    private final List<MoneyStoreResult.DataBean.ItemsBean> list = new ArrayList<>();

    public MoneyStoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * 替换为第一页
     */
    public void setList(List<MoneyStoreResult.DataBean.ItemsBean> items) {
        list.clear();
        addList(items);
    }

    /**
     * 追加下一页
     */
    public void addList(List<MoneyStoreResult.DataBean.ItemsBean> items) {
        if (items != null) {
            list.addAll(items);
        }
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
        MoneyStoreResult.DataBean.ItemsBean item = list.get(position);
        return ImageTextHolder.get(convertView, parent).bind(context, item.getImage(), item.getName(), null);
    }
}
