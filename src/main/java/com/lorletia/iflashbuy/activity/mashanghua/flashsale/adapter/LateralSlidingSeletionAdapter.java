/*
 * Fills a horizontal strip of time-slot cells, each cell one fifth of the screen wide. Every item
 * is a single string that getView splits on spaces into date, time and status texts. setItems
 * swaps in a new set of strings by clearing the adapter's own list and copying the new ones into
 * it, then refreshes.
 */
package com.lorletia.iflashbuy.activity.mashanghua.flashsale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class LateralSlidingSeletionAdapter extends BaseAdapter {
    Context context;

    public LateralSlidingSeletionAdapter(Context context) {
        this.context = context;
    }
    /**
     * Created up front so getCount and getItem work before setItems is ever called.
     */
    List<String> items = new ArrayList<>();

    /**
     * The caller's list is copied, not kept, so later changes to it do not reach the adapter until
     * setItems is called again.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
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
        ViewHolder holder;
        // A view that has no holder tag is inflated again rather than reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_flashsale_time, null);
            holder = new ViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_str);
            holder.date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            // For example, a 1080px-wide screen gives 216px cells, so five fit across.
            layoutParams.width = (CommonUtils.getScreenWidth(context) / 5);
            holder.container.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String item = items.get(position);
        // Each item needs at least three space-separated parts. For example, "A B C" gives date A,
        // time B and status C. Fewer parts throw ArrayIndexOutOfBoundsException, and any parts
        // after the third are ignored.
        String[] parts = item.split(" ");
        holder.date.setText(parts[0]);
        holder.time.setText(parts[1]);
        holder.status.setText(parts[2]);
        return convertView;
    }

    class ViewHolder{
        LinearLayout container;
        TextView date;
        TextView time;
        TextView status;
    }

}
