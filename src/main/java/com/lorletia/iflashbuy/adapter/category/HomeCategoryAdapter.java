package com.lorletia.iflashbuy.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类列表：每行一个二级分类名，下面是它的三级分类网格（HomeChildCategoryAdapter）
 */
public class HomeCategoryAdapter extends BaseAdapter {

    private final List<CategoryItem> items;
    private final Context context;

    public HomeCategoryAdapter(List<CategoryItem> items, Context context) {
        this.items = items != null ? items : new ArrayList<CategoryItem>();
        this.context = context;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v_list_item_home_category, parent, false);
        }
        CategoryItem item = items.get(position);
        TextView nameView = convertView.findViewById(R.id.v_txt_category_name);
        GridView childrenView = convertView.findViewById(R.id.v_gvw_category_children);
        nameView.setText(item.getName());
        List<CategoryItem> children = new ArrayList<>();
        if (item.getItems() != null) {
            children.addAll(item.getItems());
        }
        childrenView.setAdapter(new HomeChildCategoryAdapter(context, children, false));
        return convertView;
    }
}
