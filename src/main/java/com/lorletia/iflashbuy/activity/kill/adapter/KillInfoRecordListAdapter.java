/*
 * Supplies bargain records to the detail screen's record list, each row a KillInfoRecordItemView
 * filled from one BargainRecordItem. When collapsed, the count is capped at the first three
 * records; when expanded, every record is counted. setExpanded and setItems both notify the list
 * so it redraws with the new count. Item ids equal positions.
 */
package com.lorletia.iflashbuy.activity.kill.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorletia.iflashbuy.activity.kill.entity.BargainRecordItem;
import com.lorletia.iflashbuy.activity.kill.view.KillInfoRecordItemView;

import java.util.ArrayList;
import java.util.List;

public class KillInfoRecordListAdapter extends BaseAdapter {
    //上下文
    private Context context;
    //列表项目数据
    private List<BargainRecordItem> items;
    //是否扩展
    private boolean expanded;


    /**
     * 返回列表中砍价人数的数目(控制返回的数目)
     *
     * @return
     */
    @Override
    public int getCount() {
        if (this.items != null) {
            //展开,则全部将列表的数量进行返回
            if (this.expanded) {
                return items.size();
            } else {
                // For example, 5 records while collapsed give a count of 3, and 2 records give 2.
                return Math.min(3, items.size());
            }
        } else {
            return 0;
        }
    }

    /**
     * 获取指定位置的砍价记录
     *
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null, and that null is passed on to the row view's
        // setData.
        if (this.items != null && this.items.size() > position) {
            return this.items.get(position);
        } else {
            return null;
        }
    }

    //返回列表项的id
    @Override
    public long getItemId(int position) {
        return position;
    }

    //指定列表的view
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {
        KillInfoRecordItemView itemView;
        if (convertView == null) {
            itemView = new KillInfoRecordItemView(context,null);
        } else {
            itemView = (KillInfoRecordItemView) convertView;
        }
        BargainRecordItem item = (BargainRecordItem) getItem(position);
        itemView.setData(item);
        return itemView;
    }

    public void setItems(List<BargainRecordItem> items) {
        // Stores the caller's list reference; the three-row cap applies to it right away.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        this.notifyDataSetChanged();
    }

    public KillInfoRecordListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<BargainRecordItem>();
    }
}
