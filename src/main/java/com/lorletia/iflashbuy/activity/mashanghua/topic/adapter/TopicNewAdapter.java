/*
 * Feeds both the new-style and the recommendation grids, with each cell showing a square product
 * image, a name and a price from one TopicSubInfo. The style passed at construction picks the
 * column count used to size the image from the screen width: 0 for two columns, 1 for three. The
 * size goes into the image's layout params before the load, so a recycled cell is resized on every
 * bind.
 */
package com.lorletia.iflashbuy.activity.mashanghua.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.topic.TopicSubInfo;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.List;

/**
 * 新品和推荐
 */

public class TopicNewAdapter extends BaseAdapter {
    private Context context;
    // style: 0-推荐页（2列），1-新品（3列）
    private int style;
    private List<TopicSubInfo> items;

    public TopicNewAdapter(Context context, List<TopicSubInfo> items, int style) {
        this.context = context;
        this.items = items;
        this.style = style;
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
        NewItemHolder holder = null;
        // A cell without a holder tag is inflated fresh; otherwise its cached views are reused.
        if (view == null || view.getTag() == null) {
            holder = new NewItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_topic_product, null);
            holder.container = view.findViewById(R.id.item);
            holder.logo = view.findViewById(R.id.iv_logo);
            holder.desc = view.findViewById(R.id.tv_product_desc);
            holder.price = view.findViewById(R.id.tv_product_price);

            view.setTag(holder);
        } else {
            holder = (NewItemHolder) view.getTag();
        }

        // 设置图片大小
        int size = 0;
        // The cast requires the image's parent in item_topic_product to be a LinearLayout; with
        // any other parent, this line throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.logo.getLayoutParams();
        if (style == 0) {
            // 只显示2列
            size = (CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 75.0F)) / 2;
            params.width = size;
            params.height = size;
        } else if (style == 1) {
            // 只显示3列
            size = (CommonUtils.getScreenWidth(context) - CommonUtils.dpToPx(context, 92.0F)) / 3;
            params.width = size;
            params.height = size;
        }
        // A style other than 0 or 1 leaves the params as they were and size at 0, and that 0 is
        // still passed to the image load below.
        holder.logo.setLayoutParams(params);

        TopicSubInfo info = (TopicSubInfo) getItem(position);
        if (info != null) {
            // The computed size is also passed as the requested image width and height.
            ImageLoaderUtil.INS.loadImage(context, holder.logo, info.getFirstPageImg(), size, size);
            holder.desc.setText(info.getProductName());
            holder.price.setText("¥ " + info.getProcuctPrice());
        }

        return view;
    }

    public static class NewItemHolder {
        View container;
        ImageView logo;
        TextView desc;
        TextView price;
    }
}
