/*
 * Shows a list in which each row is a category title above a three-column grid of its
 * sub-categories. For every bound position, getView hands the row's getThreeCategoryList to a new
 * ThreeCategoryAdapter together with this adapter's hideDesc flag, so tile taps and name hiding
 * are handled there. Only the (context, hideDesc) constructor starts with an empty list. The
 * context-only constructor leaves the list null, which getCount reports as zero until
 * setCategories supplies data and refreshes.
 */
package com.lorletia.iflashbuy.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.category.CategoryInfo;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class TwoCategoryAdapter extends BaseAdapter {

    private Context context;
    private List<CategoryInfo> categories;
    /**
     * False unless a constructor sets it, and passed on to every nested grid.
     */
    private boolean hideDesc;

    public TwoCategoryAdapter(Context context) {
        this.context = context;
    }

    public TwoCategoryAdapter(Context context, boolean hideDesc) {
        categories = new ArrayList<>();
        this.context = context;
        this.hideDesc = hideDesc;
    }

    public TwoCategoryAdapter(List<CategoryInfo> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    public TwoCategoryAdapter(List<CategoryInfo> categories, Context context,
            boolean hideDesc) {
        this.categories = categories;
        this.context = context;
        this.hideDesc = hideDesc;
    }

    public void setCategories(List<CategoryInfo> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories == null ? null : categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.listview_two_category_item, null, false);
            holder.title = (TextView) convertView.findViewById(R.id.txt_two_category);
            holder.grid = (GridView) convertView.findViewById(R.id.gvw_three_category);
            // The column count is set only when the row is inflated; the holder keeps the same
            // grid for recycled rows.
            holder.grid.setNumColumns(3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CategoryInfo categoryInfo = categories.get(position);
        if (categories != null) {
            if (holder.title != null) {
                holder.title.setText(categoryInfo.getName());
            }
            if (holder.grid != null) {
                // A fresh child adapter is built on each bind rather than reused, so a recycled
                // row's grid never shows the previous position's sub-categories.
                ThreeCategoryAdapter adapter = new ThreeCategoryAdapter(context,
                        categoryInfo.getThreeCategoryList(), hideDesc);
                holder.grid.setAdapter(adapter);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView title;
        GridView grid;
    }

}
