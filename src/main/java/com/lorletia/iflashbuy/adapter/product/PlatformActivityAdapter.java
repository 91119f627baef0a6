/*
 * Shows coupon-activity floors. Each row is labelled "nF" from its position plus the floor's name,
 * and contains a non-scrolling grid of products. Every bind creates a fresh
 * PlatformProductListAdapter for the floor's product list. An odd-sized product list is first
 * padded with a placeholder product whose seat flag is -1. An optional color string sets the grid
 * background. bindData replaces the list and addList appends to it.
 */
package com.lorletia.iflashbuy.adapter.product;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.product.PlatformProductsResult;
import com.lorletia.iflashbuy.widget.NoScrollGridView;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class PlatformActivityAdapter extends SGBaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so getCount works before bindData is called.
     */
    private List<PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean> list = new ArrayList<>();
    private Context context;
    private int select = 0;
    /**
     * Parsed with Color.parseColor, so it must be a format that method accepts, such as "#RRGGBB";
     * otherwise it throws IllegalArgumentException.
     */
    private String color;

    public PlatformActivityAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setColor(String color) {
        this.color = color;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean item = list.get(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent.
            convertView = inflater.inflate(R.layout.activity_money_sales_item, null);

            viewHolder.tvSalesFlooer = (TextView) convertView.findViewById(R.id.tv_sales_flooer);
            viewHolder.tvSalesName = (TextView) convertView.findViewById(R.id.tv_sales_name);
            viewHolder.goodGridview = (NoScrollGridView) convertView.findViewById(R.id.good_gridview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (select == position) {
        } else {
        }
        // Floor labels are 1-based: position 0 shows "1F".
        viewHolder.tvSalesFlooer.setText((position + 1) + "F");
        viewHolder.tvSalesName.setText(item.getNavName());


        List<PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean.ProductBean> product = item.getProduct();
        int seatFlag = -1;
        // pad odd-sized product lists with a placeholder so the two-column grid stays even
        if (null != product && product.size() % 2 == 1) {
            PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean.ProductBean productBean = new PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean.ProductBean();
            productBean.setSeatFlag(seatFlag);
            // The placeholder is added to the item's own product list, so the change persists. For
            // example, 3 products become 4, and a later bind sees an even size and adds nothing
            // more.
            product.add(productBean);
        }
        // A new grid adapter is built on every bind over the (possibly padded) product list.
        PlatformProductListAdapter adapter = new PlatformProductListAdapter(context, product);
        viewHolder.goodGridview.setAdapter(adapter);
        // When no color is set, the background is left unchanged, including any color from a
        // recycled row.
        if (!TextUtils.isEmpty(color))
            viewHolder.goodGridview.setBackgroundColor(Color.parseColor(color));
        adapter.notifyDataSetChanged();
        return convertView;
    }


    @SuppressWarnings("unchecked")
    @Override
    public void bindData(Object list) {
        // Clears the previously held list object unless the same object is passed again, then holds
        // the caller's list itself. Later addList calls append into that caller-owned list. A null
        // argument makes getCount throw.
        if (this.list != list) {
            this.list.clear();
        }
        this.list = (List<PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean>) list;
        notifyDataSetChanged();
    }

    public void addList(Object list) {
        // Appends into whatever list is currently held: the caller's list after bindData, or the
        // internal empty list before it. A null argument throws.
        this.list.addAll((List<PlatformProductsResult.PageBean.CouponActivityBean.ItemsBean>) list);
        notifyDataSetChanged();
    }

    /**
     * Only stores the value.
     */
    public void setSelect(int select) {
        this.select = select;
    }


    protected static class ViewHolder {
        private NoScrollGridView goodGridview;
        private TextView tvSalesFlooer;
        private TextView tvSalesName;
    }

}
