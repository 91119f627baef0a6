/*
 * Backs the bargain history list with a list of Bargain objects, each row a KillHisCellView bound
 * to one bargain. Tapping a row opens the order's detail screen, unless the bargain is missing or
 * has status 2, in which case a toast is shown. setItems replaces the list reference, appendItems
 * adds to the current list, and both notify the list view. Item ids equal positions.
 */
package com.lorletia.iflashbuy.activity.kill.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorletia.iflashbuy.activity.kill.entity.Bargain;
import com.lorletia.iflashbuy.activity.kill.view.KillHisCellView;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class KillHisListAdapter extends BaseAdapter {
    //上下文
    private Context context;
    //列表项
    private List<Bargain> items;

    /**
     * 返回列表中砍价单的数目
     *
     * @return
     */
    @Override
    public int getCount() {
        if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取对需要砍价的项目
     *
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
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
    public View getView(int position,final View convertView, ViewGroup parent) {
        KillHisCellView cellView;
        // A recycled view is cast back to KillHisCellView, which holds only because this method is
        // the only place that creates rows for this adapter.
        if (convertView == null) {
            cellView = new KillHisCellView(this.context,null);
        }else{
            cellView = (KillHisCellView) convertView;
        }
        cellView.bindBargain((Bargain)this.getItem(position),parent.getContext());
        // The listener is set again on every bind and looks the item up by position when clicked,
        // so a recycled cell always opens its current bargain.
        cellView.setOnClickListener(view -> {
                Bargain info = ((Bargain)getItem(position));
                if (info == null || info.getStatus() == 2) {       //砍价结束
                    ToastUtils.showToast(context, context.getResources().getString(R.string.kill_bargain_end_can_not_see));
                } else {                              //砍价未结束
                    IntentUtils.openKillInfoActivity(KillHisListAdapter.this.context, info.getBargainOrderId());
                }
        });
        return cellView;
    }

    /**
     * 添加项目
     *
     * @param items
     */
    public void appendItems(List<Bargain> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * 设置项目
     *
     * @param items
     */
    public void setItems(List<Bargain> items) {
        // Stores the caller's list itself, so later appendItems calls add into that same list.
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public KillHisListAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<Bargain>();
    }
}
