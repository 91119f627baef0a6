/*
 * Shows category items as square image tiles with an optional caption below each one. The tile
 * size is worked out once in the constructor from the screen width and the display density, and
 * every bound view is resized to it. Data comes in through the constructor, setData or bindData,
 * and only setData refreshes the view. Tapping a tile opens its category through
 * ItemOnClickListener.
 */
package com.lorletia.iflashbuy.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.adapter.SGBaseAdapter;
import com.lorletia.iflashbuy.entity.category.CategoryItem;
import com.lorletia.iflashbuy.listener.ItemOnClickListener;
import com.lorletia.iflashbuy.widget.SGImageView;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class HomeChildCategoryAdapter extends SGBaseAdapter {
    private Context mContext;
    private List<CategoryItem> items;
    /**
     * When true, the caption is hidden so that only the image shows.
     */
    private Boolean isBig;// 为true时隐藏文字
    private LinearLayout.LayoutParams params;
    private int width;

    public HomeChildCategoryAdapter(Context mContext, List<CategoryItem> items, boolean isBig) {
        this.mContext = mContext;
        this.items = items;
        this.isBig = isBig;
        // Takes 18 dp of horizontal margin off the screen width, splits the rest four ways, then
        // takes 6 dp off each tile. On a 1080 px screen at density 3 this gives 1026, then 256
        // after integer division, then 238 px.
        width = (int) (mContext.getResources().getDisplayMetrics().widthPixels - 18f * mContext.getResources().getDisplayMetrics().density);
        width = width / 4;
        width = (int) (width - 6f * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter without data shows nothing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public void setData(List<CategoryItem> items) {
        this.items = items;
        // Unlike bindData, this asks the attached view to redraw with the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CategoryItem item = items.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gridview_three_category_item, null, false);
            holder.iv = (SGImageView) convertView.findViewById(R.id.iv_image_category);
            holder.txt = (TextView) convertView.findViewById(R.id.txt_desc_category);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast needs the image's parent in the layout to be a LinearLayout.
        params = (LinearLayout.LayoutParams) holder.iv.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = width;
            holder.iv.setLayoutParams(params);
            // Loads the image at the tile size so the picture fits the square.
            holder.iv.loadImage(item.getImage(), width, width);
        } else {
            // Without layout params the image cannot be resized, so it loads at its default size.
            holder.iv.LoadImage(item.getImage());
        }
        holder.txt.setText(item.getName());
        // Both branches set the visibility because a recycled view may still hold the other state.
        if (isBig) {
            holder.txt.setVisibility(View.GONE);
        } else {
            holder.txt.setVisibility(View.VISIBLE);
        }
        convertView.setOnClickListener(new ItemOnClickListener(mContext, item));
        return convertView;
    }

    private static class ViewHolder {
        SGImageView iv;
        TextView txt;
    }

    @Override
    public void bindData(Object items) {
        this.items = (List<CategoryItem>) items;
    }

}
