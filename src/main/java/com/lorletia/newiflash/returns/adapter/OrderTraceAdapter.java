/*
 * Draws a vertical timeline of TraceLog entries; each row shows the entry's text and time, with
 * connector lines above and below a status icon. setTraces swaps the list and refreshes the view.
 * Row position alone decides line visibility, text color and icon. The first and last rows hide
 * their outer lines. The first row gets the dark text color, and the last row gets the
 * ic_refund_pot icon while all others get ic_refund_pot_un.
 */
package com.lorletia.newiflash.returns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.entity.order.TraceLog;

import java.util.List;

public class OrderTraceAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setTraces is called; getCount then returns 0.
     */
    private List<TraceLog> traces;

    public OrderTraceAdapter(Context context) {
        this.context = context;
    }

    public void setTraces(List<TraceLog> traces) {
        this.traces = traces;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return traces != null ? traces.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (traces != null && traces.size() > 0) {
            return traces.get(position);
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
        TraceHolder holder;
        // Reuses a row only when it carries a TraceHolder tag.
        if (convertView != null && convertView.getTag() != null) {
            holder = (TraceHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_item_order_trace,
                    null);
            holder = new TraceHolder();
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status_icon);
            holder.topLine = convertView.findViewById(R.id.v_top_line);
            holder.bottomLine = convertView.findViewById(R.id.v_bottom_line);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.statusTime = (TextView) convertView.findViewById(R.id.tv_status_time);
            convertView.setTag(holder);
        }

        TraceLog item = (TraceLog) getItem(position);
        if (item != null) {
            holder.statusText.setText(item.getContext());
            holder.statusTime.setText(item.getFtime());
        }

        // The first row hides the line above and the last row hides the line below. With a single
        // trace, position 0 is also the last, so the first branch hides its bottom line as well.
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(position == getCount() - 1 ? View.INVISIBLE
                    : View.VISIBLE);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else if (position == getCount() - 1) {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        // Example with three traces: positions 0 and 1 get ic_refund_pot_un and position 2 gets
        // ic_refund_pot. With one trace, position 0 gets ic_refund_pot.
        if (position == getCount() - 1) {
            holder.statusIcon.setImageResource(R.drawable.ic_refund_pot);
        } else {
            holder.statusIcon.setImageResource(R.drawable.ic_refund_pot_un);
        }

        return convertView;
    }

    /**
     * Caches the row views; getView can reach these private fields because TraceHolder is nested
     * in this class.
     */
    public static class TraceHolder {
        private ImageView statusIcon;
        private View topLine;
        private View bottomLine;
        private TextView statusText;
        private TextView statusTime;
    }
}
