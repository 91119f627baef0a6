package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称列表（品牌筛选等）：选中的一项红色，其余灰色
 */
public class BrandListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int redColor;
    private final int grayColor;
    private List<Item> list = new ArrayList<>();
    private int selected = -1;

    public BrandListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.redColor = context.getResources().getColor(R.color.app_red);
        this.grayColor = context.getResources().getColor(R.color.lightgray);
    }

    public void setList(List<Item> list) {
        this.list = list != null ? list : new ArrayList<Item>();
    }

    /**
     * 选中第 position 项
     */
    public void setSelect(int position) {
        this.selected = position;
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
        TextView nameView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_brand, parent, false);
            nameView = (TextView) convertView.findViewById(R.id.txt_name);
            convertView.setTag(nameView);
        } else {
            nameView = (TextView) convertView.getTag();
        }
        Item item = list.get(position);
        nameView.setText(item.getName() == null ? "" : Html.fromHtml(item.getName()));
        nameView.setTextColor(position == selected ? redColor : grayColor);
        return convertView;
    }
}
