/*
 * Lists growth-value events, each row able to expand in place. Tapping a row builds a nested
 * RecyclerView backed by HeaderAndFooterAdapter with that event's content list and adds it to the
 * row's root LinearLayout; tapping again removes it. The open or closed state is stored in that
 * LinearLayout's tag (absent or 1 closed, 2 open), and the nested list is found again by its tag
 * 101. Holders are marked non-recyclable so an expanded row's views are not handed to another
 * position.
 */
package com.lorletia.iflashbuy.activity.mashanghua.cardbag.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.cardbag.GrowItemEntity;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class GrowValueAdapter extends RecyclerView.Adapter<GrowValueAdapter.GrowValueHolder> {

    private List<GrowItemEntity> items = new ArrayList<>();

    /**
     * Appends to the current items; an empty list changes nothing and skips the refresh.
     */
    public void addItems(List<GrowItemEntity> items) {
        if (items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
    /**
     * An empty list leaves the current items in place instead of clearing them.
     */
    public void setItems(List<GrowItemEntity> items) {
        if (items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GrowValueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.item_grow_value, parent, false);
        GrowValueHolder holder = new GrowValueHolder(view);

        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(GrowValueHolder holder, int position) {
        holder.bind(position);
    }

    public class GrowValueHolder extends RecyclerView.ViewHolder {

        GrowValueHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            // Views are looked up on each bind because the holder keeps no references to them.
            ImageView imageView = itemView.findViewById(R.id.iv_tag);
            TextView titleView = itemView.findViewById(R.id.tv_title);
            TextView tvNumber = itemView.findViewById(R.id.tv_number);

            titleView.setText(items.get(position).getEventName());
            tvNumber.setText(items.get(position).getValue());

            itemView.setOnClickListener(view -> {
                LinearLayout linearLayout = view.findViewById(R.id.main_tree_root_layout);//获取父View布局
                RecyclerView recyclerView = new RecyclerView(view.getContext());
                // A new nested adapter is built on every tap with this row's content list.
                HeaderAndFooterAdapter headerAndFooterAdapter = new HeaderAndFooterAdapter(items.get(position).getContentList());
                recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
                recyclerView.setAdapter(headerAndFooterAdapter);
                // Header and footer of the nested list read growItem, so it is set here before
                // that list is laid out.
                headerAndFooterAdapter.setGrowItem(items.get(position));
                // A row never tapped has no tag and counts as closed (1).
                int tag = (linearLayout.getTag() != null ? ((Integer) linearLayout.getTag()) : 1);

                if (tag == 1) {//值为1说明是收起状态,需要展开
                    linearLayout.addView(recyclerView);//创建子View添加到父View下,并把标识改为2,表示已展开
                    recyclerView.setTag(101);
                    linearLayout.setTag(2);
                    imageView.setSelected(true);
                } else {//值为2说明是展开状态,删除掉子View
                    // Searches the row for the nested list tagged 101 on expand and removes it
                    // from the root layout.
                    View nestedList = view.findViewWithTag(101);
                    linearLayout.removeView(nestedList);
                    linearLayout.setTag(1);//把标识重新归位
                    imageView.setSelected(false);
                }
            });
        }
    }

}
