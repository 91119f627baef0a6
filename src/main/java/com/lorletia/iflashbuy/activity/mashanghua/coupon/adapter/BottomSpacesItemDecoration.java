/*
 * Adds the same bottom gap in pixels below every RecyclerView item by setting only outRect.bottom.
 * The constructor is package-private, so only this adapter package can create it.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomSpacesItemDecoration extends RecyclerView.ItemDecoration
{
    private int bottomSpace;

    BottomSpacesItemDecoration(int bottomSpace)
    {
        this.bottomSpace = bottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.bottom = bottomSpace;
    }
}
