/*
 * Shows one growth event's details as a list framed by a header with the event's title and a
 * footer with its date. Position 0 is the header, positions 1 to n hold the n contents, and
 * position n+1 is the footer, so content i is at position i+1. setGrowItem has to be called before
 * rows are bound, because both header and footer read growItem.
 */
package com.lorletia.iflashbuy.activity.mashanghua.cardbag.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.entity.cardbag.GrowItemContentEntity;
import com.lorletia.iflashbuy.entity.cardbag.GrowItemEntity;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class HeaderAndFooterAdapter extends RecyclerView.Adapter {
    /**
     * The list passed to the constructor is kept as the same reference, not copied.
     */
    private List<GrowItemContentEntity> contents;
    private GrowItemEntity growItem ;
    private static final int HEADER_TYPE = 0;
    private static final int FOOTER_TYPE = 1;
    private static final int ITEM_TYPE = 2;

    HeaderAndFooterAdapter(List<GrowItemContentEntity> contents) {
        this.contents = contents;
    }

    @Override
    public int getItemCount() {
        // An empty content list still gives 2 rows: header at 0 and footer at 1.
        return contents.size() + 2; // 头部和底部视图
    }

    @Override
    public int getItemViewType(int position) {
        //判断当前item是头部还是底部还是列表项
        if (position == 0) {
            return HEADER_TYPE;
        } else if (position == getItemCount() - 1) {
            return FOOTER_TYPE;
        }
        return ITEM_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding chooses by position, not view type; contents.size()+1 equals getItemCount()-1,
        // so the same rows are treated as footer here and in getItemViewType.
        if (position == 0) {
            ((HeaderHolder) holder).bind();
        } else if (position == this.contents.size() + 1) {
            ((FooterHolder) holder).bind();
        } else {
            ((ListHolder) holder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            View headItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_gorw_value_content, parent, false);
            return new HeaderHolder(headItemView);
        } else if (viewType == FOOTER_TYPE) {
            View headItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_gorw_value_content, parent, false);
            return new FooterHolder(headItemView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grow_value_content, parent, false);
            return new ListHolder(view);
        }
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
        public void bind(){
            TextView title = itemView.findViewById(R.id.tv_content_title);
            title.setText(growItem.getTitle());
        }
    }
    class FooterHolder extends RecyclerView.ViewHolder {

        FooterHolder(View itemView) {
            super(itemView);
        }

        public void bind() {
            TextView title = itemView.findViewById(R.id.tv_content_date);
            title.setText(growItem.getDate());
        }
    }

    class ListHolder extends RecyclerView.ViewHolder {
        private TextView tagView;
        private TextView descView;
        ListHolder(View itemView) {
            super(itemView);
        }

        /**
         * Position is shifted past the header, e.g. position 1 reads contents[0].
         */
        public void bind(int position) {
            tagView = itemView.findViewById(R.id.tv_tag);
            descView = itemView.findViewById(R.id.tv_desc);

            tagView.setText(HeaderAndFooterAdapter.this.contents.get(position-1).getContent());
            descView.setText(HeaderAndFooterAdapter.this.contents.get(position-1).getTitle());
        }
    }

    public void setGrowItem(GrowItemEntity growItemEntity) {
        this.growItem = growItemEntity;
    }
}
