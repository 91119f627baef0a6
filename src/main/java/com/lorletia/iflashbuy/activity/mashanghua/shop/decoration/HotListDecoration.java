/*
 * Spaces a grid RecyclerView: single-span items from position 1 on are set in two columns, each
 * with a 4.5 dp inner side gap and 9 dp below, while items spanning the whole grid get 21 dp
 * below. Position 0 and items under other layout managers get no offset.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorletia.iflashbuy.widget.countdown.DisplayUtil;

/**
 * 功能：热门列表RecyclerView Item间距
 */
public class HotListDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int width = DisplayUtil.dip2px(parent.getContext(), 4.5F);
        int height = DisplayUtil.dip2px(parent.getContext(), 9F);
        int footer = DisplayUtil.dip2px(parent.getContext(), 21F);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if(manager instanceof GridLayoutManager) {
            int position = parent.getChildLayoutPosition(view);
            int type = ((GridLayoutManager) manager).getSpanSizeLookup().getSpanSize(position);
            if(position > 0) {
                if(type == 1) {
                    // Counting from position 1, odd positions get the gap on the right and even
                    // ones on the left, so when 1 and 2 sit side by side they leave 9 dp between
                    // them, as do 3 and 4.
                    if(((position - 1) % 2) == 0) {
                        outRect.set(0, 0, width, height);
                    } else {
                        outRect.set(width, 0, 0, height);
                    }
                } else if(type == ((GridLayoutManager) manager).getSpanCount()) {
                    outRect.set(0, 0, 0, footer);
                }
            }
        }
    }
}
