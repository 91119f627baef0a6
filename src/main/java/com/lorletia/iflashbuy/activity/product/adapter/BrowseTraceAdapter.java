/*
 * Backs a sticky-header list of browsed products: rows come from a list handed in by
 * setHistoryList, and rows with the same group id share one header that shows the dateTime of the
 * row it is asked for. An int edit mode decides whether each row shows its check icon. selectAll,
 * deselectAll and the icon's own click listener change the check flag kept on each ProductHistory,
 * which isAllChecked and removeCheckedItems then read. removeCheckedItems drops the checked rows
 * from the shared list and returns string keys for them. Each setter and bulk change calls
 * notifyDataSetChanged so the list redraws from the list's current state.
 */
package com.lorletia.iflashbuy.activity.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.product.ProductHistoryActivity;
import com.lorletia.iflashbuy.entity.product.ProductHistory;
import com.lorletia.iflashbuy.imageloader.ImageLoaderUtil;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 商品浏览足迹列表
 */
public class BrowseTraceAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Held by reference, so removeCheckedItems shrinks the very list the caller passed in. It is
     * null until setHistoryList runs, and getCount, getItem, selectAll and deselectAll treat null
     * as empty.
     */
    private List<ProductHistory> historyList;
    private Context context;
    private LayoutInflater inflater;
    // 0 为普通模式，1 为编辑模式（显示勾选框）
    private int editMode = 0;
    private ProductHistoryActivity activity;

    public BrowseTraceAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list and redraws. Passing null empties the view, since getCount then
     * returns 0.
     */
    public void setHistoryList(List<ProductHistory> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    /**
     * Only the value 1 shows the check icons in getView. Any other value hides them with GONE, so
     * the row lays out as if the icon were absent.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Collects checked rows in one pass and removes them afterward, because removing from an
     * ArrayList inside its own for-each loop throws ConcurrentModificationException. Each returned
     * key is getId() followed directly by getDateTime() with no separator, in list order. With
     * nothing checked it returns an empty list and leaves the backing list unchanged.
     */
    public List<String> removeCheckedItems() {
        List<String> itemIds = new ArrayList<>();
        List<ProductHistory> toRemove = new ArrayList<>();
        for (ProductHistory history : historyList) {
            if (history.isCheck()) {
                itemIds.add(history.getId() + history.getDateTime());
                toRemove.add(history);
            }
        }
        historyList.removeAll(toRemove);
        notifyDataSetChanged();
        return itemIds;
    }

    public int getEditMode() {
        return editMode;
    }

    public void selectAll() {
        if (historyList != null) {
            for (ProductHistory history : historyList) {
                history.setCheck(true);
            }
            notifyDataSetChanged();
        }
    }

    public void deselectAll() {
        if (historyList != null) {
            for (ProductHistory history : historyList) {
                history.setCheck(false);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose items share a group id sit under one sticky header. The id is 0 only when the
        // list is null.
        ProductHistory item = (ProductHistory) getItem(position);
        return item != null ? item.getGroupId() : 0;
    }

    @Override
    public Object getItem(int position) {
        return historyList != null ? historyList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Target size in pixels for the centre-cropped thumbnail: 90 dp converted for this
        // screen's density.
        int cell = CommonUtils.dpToPx(context, 90.0F);
        ProductHolder holder;
        // A recycled view without a holder tag is not reused. A fresh row is inflated, and its
        // child views are looked up once and cached in the tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ProductHolder();
            convertView = inflater.inflate(R.layout.view_browse_product, null);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.cb_p_check);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.specView = (TextView) convertView.findViewById(R.id.tv_specification);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ProductHolder) convertView.getTag();
        }
        final ProductHistory item = (ProductHistory) getItem(position);
        if (item != null) {
            ImageLoaderUtil.INS.loadImageCenterCrop(context, item.getImageUrl(), holder.imageView, cell, cell);
            holder.nameView.setText(item.getName());
            holder.specView.setText(item.getSpec());
            holder.priceView.setText("\u00a5" + item.getPrice());
            if (item.isCheck()) {
                holder.checkBox.setImageResource(R.drawable.store_check);
            } else {
                holder.checkBox.setImageResource(R.drawable.store_uncheck);
            }
            // A new listener is bound on every call because recycled rows move to other items. A
            // tap flips the item's own flag and updates only this icon, with no
            // notifyDataSetChanged, so the model stays in step for isAllChecked and
            // removeCheckedItems.
            holder.checkBox.setOnClickListener((View v) -> {
                item.setCheck(!item.isCheck());
                if (item.isCheck()) {
                    ((ImageView) v).setImageResource(R.drawable.store_check);
                } else {
                    ((ImageView) v).setImageResource(R.drawable.store_uncheck);
                }
            });
            if (editMode == 1) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.view_item_browse_product_header, null);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_head_date);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // The header text is the dateTime of whichever position the library asks with. If rows in
        // one group carry different dateTimes, the header shows the value at that position.
        ProductHistory item = (ProductHistory) getItem(position);
        if (item != null) {
            holder.dateView.setText(item.getDateTime());
        }
        return convertView;
    }

    /**
     * Scans the whole list without stopping early. An empty list returns true, since no row is
     * unchecked.
     */
    public boolean isAllChecked() {
        boolean allChecked = true;
        for (ProductHistory history : historyList) {
            if (!history.getCheck()) {
                allChecked = false;
            }
        }
        return allChecked;
    }

    /**
     * Cached child views of one product row, stored in the row's tag by getView.
     */
    static class ProductHolder {
        TextView nameView;
        TextView priceView;
        TextView specView;
        ImageView imageView;
        ImageView checkBox;
    }

    static class HeaderViewHolder {
        TextView dateView;
    }
}
