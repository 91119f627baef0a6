/*
 * Adds spacing around items in a grid RecyclerView. The first two layout positions get no side
 * insets, and other items split the spacing by their adapter position within spanCount. Every item
 * gets the full spacing below it.
 */
package com.lorletia.iflashbuy.activity.groupbuy.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GroupBuyItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GroupBuyItemDecoration(int with, int spanCount) {
        this.spacing = with;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (recyclerView.getChildLayoutPosition(view) == 0 || recyclerView.getChildLayoutPosition(view) == 1) {
            outRect.left = 0;
            outRect.right = 0;
        } else if (recyclerView.getChildAdapterPosition(view) % spanCount != 0) {
            outRect.right = spacing;
            outRect.left = spacing / 2;
        } else {
            outRect.left = spacing;
            outRect.right = spacing / 2;
        }
        outRect.bottom = spacing;
    }
}
