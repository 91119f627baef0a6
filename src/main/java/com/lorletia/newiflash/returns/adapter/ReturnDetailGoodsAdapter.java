/*
 * Adapts the goods of a return for a list view, one row per order item with its product image and
 * a divider line. getCount and getItem treat a missing list as empty and a position past the end
 * as having no item. getView inflates a row once and reuses it through the tag-held
 * RefundGoodsHolder. setOrders stores the given list reference without notifying observers.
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

import java.util.List;

public class ReturnDetailGoodsAdapter extends BaseAdapter {

    private Context context;

    /**
     * This is null until setOrders is called, and getCount then reports zero rows.
     */
    private List<OrderItemInfo> orders;

    public ReturnDetailGoodsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return orders != null ? orders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orders != null && orders.size() > position ? orders.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundGoodsHolder holder = null;
        // A recycled row already holds its RefundGoodsHolder in the tag, so no new inflation or
        // view lookup happens for it.
        if (convertView != null && convertView.getTag() != null) {
            holder = (RefundGoodsHolder) convertView.getTag();
        } else {
            holder = new RefundGoodsHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.view_item_refund_goods, null);
            holder.imageView = (ImageView)convertView.findViewById(R.id.iv_good);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_good_name);
            holder.priceText = (TextView)convertView.findViewById(R.id.tv_price);
            holder.quantityText = (TextView)convertView.findViewById(R.id.tv_quantity);
            holder.infoText = (TextView)convertView.findViewById(R.id.tv_good_info);
            holder.lineView = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        }

        // A null item, from a missing list or a position past the end, leaves the image untouched.
        OrderItemInfo order = (OrderItemInfo) getItem(position);
        if(order != null){
            ImageLoaderUtil.INS.loadImage(context, order.getProductImages(), holder.imageView);
        }

        // Only the final row drops its divider. With two items, position 0 shows it and position 1
        // hides it. The other branch restores the divider on recycled rows.
        if(position == (getCount() - 1)){
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);

        }

        return convertView;
    }

    public void setOrders(List<OrderItemInfo> orders) {
        this.orders = orders;
    }

    /**
     * Holds a row's views, including the price and quantity fields, so that getView can reach them
     * from the row's tag.
     */
    public static class RefundGoodsHolder {
        public ImageView imageView;
        public TextView nameText;
        public TextView priceText;
        public TextView infoText;
        public TextView quantityText;
        public View lineView;

    }

}
