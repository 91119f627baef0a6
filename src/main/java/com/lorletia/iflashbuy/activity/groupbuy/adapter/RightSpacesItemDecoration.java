/*
 * Adds a fixed right-hand gap after each item in a RecyclerView.
 */
package com.lorletia.iflashbuy.activity.groupbuy.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RightSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public RightSpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right offset is set, so the left, top and bottom offsets keep the values they
        // came in with, and the last item gets the same gap as the others.
        outRect.right = spacing;
    }
}
