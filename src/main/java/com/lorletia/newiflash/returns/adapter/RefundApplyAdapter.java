/*
 * Adapts a list of order items for a list view, one row per item showing the product image and a
 * divider. getCount and getItem treat a null list as empty and an out-of-range position as having
 * no item. getView reuses recycled rows through the tag-held RefundHolder. setOrders only swaps
 * the list reference and does not notify observers.
 */
package com.lorletia.newiflash.returns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.entity.order.OrderItemInfo;

import java.util.ArrayList;
import java.util.List;

public class RefundApplyAdapter extends BaseAdapter {

    private Context context;

    private List<OrderItemInfo> orders;

    public RefundApplyAdapter(Context context) {
        this.context = context;
        // The list starts empty, so the adapter reports zero rows before setOrders is called.
        orders = new ArrayList<>();
    }

    public void setOrders(List<OrderItemInfo> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position past the end yields null, and getView then skips the image for that row.
        return orders != null && orders.size() > position ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundHolder holder = null;
        // A recycled row carries its holder in the tag, so the child views are looked up only when
        // a row is first inflated.
        if (convertView != null && convertView.getTag() != null) {
            holder = (RefundHolder) convertView.getTag();
        } else {
            holder = new RefundHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_refund_apply_goods, null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.iv_good);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_good_name);
            holder.infoText = (TextView)convertView.findViewById(R.id.tv_good_info);
            holder.lineView = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        }

        OrderItemInfo order = (OrderItemInfo) getItem(position);
        if(order != null){
            ImageLoaderUtil.INS.loadImage(context, order.getProductImages(), holder.imageView);
        }
        // The divider is hidden under the last row only. With three items, positions 0 and 1 show
        // it and position 2 hides it. Both branches set it, because a recycled view may carry the
        // other state.
        if(position == (getCount() - 1)){
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);

        }

        return convertView;
    }


    /**
     * Caches a row's child views. It is attached to the row through setTag and read back when the
     * row is reused.
     */
    public static class RefundHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView infoText;
        public View lineView;

    }

}
