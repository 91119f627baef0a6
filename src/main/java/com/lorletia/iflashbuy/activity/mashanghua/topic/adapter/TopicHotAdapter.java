/*
 * Feeds the hot-sale grid, with each cell showing a product image, a name and a price from one
 * TopicSubInfo of the list given at construction. The pixel image size is worked out once in the
 * constructor and reused for every cell, and holders cached on the cell's tag avoid repeated view
 * lookups.
 */
package com.lorletia.iflashbuy.activity.mashanghua.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.topic.TopicSubInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 热卖
 */

public class TopicHotAdapter extends BaseAdapter {
    private Context context;
    private List<TopicSubInfo> items;
    private int imageSize;

    public TopicHotAdapter(Context context, List<TopicSubInfo> items) {
        this.context = context;
        this.items = items;
        // 144 dp is converted to pixels once here and used as the square size for every image
        // load, instead of being recomputed per cell.
        imageSize= CommonUtils.dpToPx(context,144.0F);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HotItemHolder holder = null;
        // A cell without a holder tag is inflated fresh; otherwise its cached views are reused.
        if (view == null || view.getTag() == null) {
            holder = new HotItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_item_topic_hot, null);
            holder.logo = view.findViewById(R.id.siv_logo);
            holder.name = view.findViewById(R.id.tv_hot_name);
            holder.price = view.findViewById(R.id.tv_hot_price);

            view.setTag(holder);
        } else {
            holder = (HotItemHolder) view.getTag();
        }

        TopicSubInfo info = (TopicSubInfo) getItem(position);
        // A null item leaves the recycled cell's previous content in place.
        if (info != null) {
            ImageLoaderUtil.INS.loadImage(context,holder.logo,info.getFirstPageImg() ,imageSize,imageSize);
            holder.name.setText(info.getProductName());
            // The price shows as the ¥ sign, a space, then the value's string form; a value of 9.9
            // shows as "¥ 9.9".
            holder.price.setText("¥ " + info.getProcuctPrice());
        }

        return view;
    }

    public static class HotItemHolder {
        ImageView logo;
        TextView name;
        TextView price;
    }
}
