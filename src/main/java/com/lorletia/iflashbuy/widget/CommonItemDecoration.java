/*
 * Spaces RecyclerView items as two columns that alternate by layout position. Even items get full
 * spacing on the left and half on the right, odd items get the reverse, and every item gets full
 * spacing on top, so neighbouring columns are separated by two halves.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorletia.iflashbuy.utils.CommonUtils;

public class CommonItemDecoration extends RecyclerView.ItemDecoration {

        private int itemSpacing;
        private int halfSpacing;

        public CommonItemDecoration(Context mContext, int mItemOffsetDp) {
            this.itemSpacing = CommonUtils.dpToPx(mContext, mItemOffsetDp );
            // Halved in dp before conversion with integer division, so 11 dp gives 5 dp.
            this.halfSpacing=CommonUtils.dpToPx(mContext, mItemOffsetDp / 2);

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildLayoutPosition(view);

            if (position % 2 == 0) {
                outRect.right = halfSpacing;
                outRect.left = itemSpacing;
            } else {
                outRect.right =itemSpacing;
                outRect.left = halfSpacing;
            }
            outRect.top = itemSpacing;

        }
}
