package com.lorletia.iflashbuy.activity.html.shop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.category.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺分类页中一个大类下的小类网格，每格显示小类名称（点击由网格的 OnItemClickListener 处理）
 */
public class ShopGridViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<CategoryItem> items;

    public ShopGridViewAdapter(Context context, List<CategoryItem> items) {
        this.context = context;
        this.items = items != null ? items : new ArrayList<CategoryItem>();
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
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine();
        cell.setTextColor(0xFF666666);
        cell.setText(items.get(position).getName());
        return cell;
    }
}
