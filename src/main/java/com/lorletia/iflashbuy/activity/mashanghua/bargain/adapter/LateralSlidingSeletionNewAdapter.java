/*
 * Shows bargain navigation entries as horizontal tabs, each with a date, a time and a state label.
 * setItems copies the entries into the adapter's own list, and getView shows one state label for
 * status 0 and another for every other status.
 */
package com.lorletia.iflashbuy.activity.mashanghua.bargain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.bargain.BargainNavigationInfo;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class LateralSlidingSeletionNewAdapter extends BaseAdapter {
    Context context;
    /**
     * Starts empty and is never replaced, so getCount is safe to call before setItems.
     */
    List<BargainNavigationInfo> navigationItems = new ArrayList<>();

    public LateralSlidingSeletionNewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given entries, so later changes to the caller's list do not reach the adapter
     * until setItems is called again.
     */
    public void setItems(List<BargainNavigationInfo> navigationItems) {
        this.navigationItems.clear();
        this.navigationItems.addAll(navigationItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return navigationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navigationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a holder tag is treated like a new one and inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bargain_node, null);
            holder = new ViewHolder();
            holder.dateView = convertView.findViewById(R.id.tv_date);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.stateView = convertView.findViewById(R.id.tv_state);
            holder.itemLayout = convertView.findViewById(R.id.ll_item);
            // Setting the width to a fifth of the screen makes five entries fill the screen width;
            // the cast requires ll_item to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) holder.itemLayout.getLayoutParams();
            itemLayoutParams.width = CommonUtils.getScreenWidth(context) / 5;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BargainNavigationInfo itemInfo = (BargainNavigationInfo) getItem(position);
        holder.dateView.setText(itemInfo.getDate());
        holder.timeView.setText(itemInfo.getTime());
        // Only status 0 gets the first label; every other status value, including unknown ones,
        // shows the second.
        if (itemInfo.getStatus() == 0) {
            holder.stateView.setText("即将开始");
        } else {
            holder.stateView.setText("已开砍");
        }

        return convertView;
    }


    class ViewHolder {
        TextView dateView;
        TextView timeView, stateView;

        TextView weekView;
        TextView priceView;

        LinearLayout markerLayout;

        LinearLayout itemLayout;
        TextView countView;
    }
}
