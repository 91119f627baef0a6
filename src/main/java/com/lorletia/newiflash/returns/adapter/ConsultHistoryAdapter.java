/*
 * Lists ConsultHistory entries as rows showing creation time, role name and remark. setItems swaps
 * in a new list and refreshes the view. getView reuses a tagged row or inflates a new one, then
 * fills it from the entry at that position. The first row is drawn in a darker text color than all
 * the others.
 */
package com.lorletia.newiflash.returns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.entity.ConsultHistory;

import java.util.List;

public class ConsultHistoryAdapter extends BaseAdapter {
    private Context context;

    /**
     * Null until setItems is called; getCount then reports 0, so no rows are requested.
     */
    private List<ConsultHistory> items;

    public ConsultHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ConsultHistory> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultHolder holder;

        // Only a recycled view that already carries a holder tag is reused; any other view is
        // replaced by a freshly inflated row.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ConsultHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_consult_history,
                    null);
            holder = new ConsultHolder();
            holder.dateView = convertView.findViewById(R.id.tv_return_date);
            holder.timeView = convertView.findViewById(R.id.tv_return_time);
            holder.userView = convertView.findViewById(R.id.tv_return_user);
            holder.infoView = convertView.findViewById(R.id.tv_return_info);
            convertView.setTag(holder);
        }

        ConsultHistory item = (ConsultHistory) getItem(position);
        if (item != null) {
            // Writing an empty string explicitly clears time text left over in a recycled row.
            if (!TextUtils.isEmpty(item.getCreateTime())) {
                holder.timeView.setText(item.getCreateTime());
            } else {
                holder.timeView.setText("");
            }
            holder.userView.setText(item.getRoleName());
            holder.infoView.setText(item.getRemark());
            // Position 0 gets color_333333 and every later row gets color_999999; both branches
            // set the color because a recycled row may still carry the other one.
            if (position == 0) {
                holder.userView.setTextColor(context.getResources().getColor(R.color.color_333333));
                holder.infoView.setTextColor(context.getResources().getColor(R.color.color_333333));
            } else {
                holder.userView.setTextColor(context.getResources().getColor(R.color.color_999999));
                holder.infoView.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
        } else {
            // A null entry blanks all three texts so the row shows nothing stale.
            holder.timeView.setText("");
            holder.userView.setText("");
            holder.infoView.setText("");
        }

        return convertView;
    }

    /**
     * Caches the row's text views between recycles.
     */
    public static class ConsultHolder {
        public TextView dateView;
        public TextView timeView;
        public TextView userView;
        public TextView infoView;
    }
}
