package com.lorletia.iflashbuy.adapter.shop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.adapter.ImageTextHolder;
import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全球购首页的分类列表：图片、名称、说明，点击按分类类型打开
 */
public class GlobalAdapter extends SGBaseAdapter {

    private final Context context;
    private List<Item> items = new ArrayList<>();

    public GlobalAdapter(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindData(Object data) {
        items = data != null ? (List<Item>) data : new ArrayList<Item>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = items.get(position);
        View view = ImageTextHolder.get(convertView, parent).bind(context, item.getImage(), item.getName(), item.getDesc());
        view.setOnClickListener(new ItemOnClickListener(context, item));
        return view;
    }
}
