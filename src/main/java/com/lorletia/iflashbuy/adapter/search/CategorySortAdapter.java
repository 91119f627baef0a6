package com.lorletia.iflashbuy.adapter.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorletia.iflashbuy.adapter.ImageTextHolder;
import com.lorletia.iflashbuy.entity.Item;

import java.util.List;

/**
 * 全部分类页的热门品牌、热门分类网格：图片加名称
 */
public class CategorySortAdapter extends BaseAdapter {

    private final Context context;
    private final List<Item> items;

    public CategorySortAdapter(Context context, List<Item> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        return ImageTextHolder.get(convertView, parent).bind(context, item.getImage(), item.getName(), null);
    }
}
