/*
 * Gives every item a bottom gap of twice spacing, and gives layout positions 0 to 5 side gaps in a
 * three-column pattern: the left column only a right gap, the middle both, the right column only a
 * left gap.
 */
package com.lorletia.iflashbuy.adapter.brand;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int offset;

    public RecyclerItemDecoration(int spacing, int offset) {
        this.spacing = spacing;
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing * 2;

        // Positions 6 and above match no branch and keep whatever left and right super set.
        if (parent.getChildLayoutPosition(view) == 0 || parent.getChildLayoutPosition(view) == 3) {
            outRect.left = 0;
            outRect.right = spacing;
        } else if (parent.getChildLayoutPosition(view) == 1 || parent.getChildLayoutPosition(view) == 4) {
            outRect.left = spacing;
            outRect.right = spacing;
        } else if (parent.getChildLayoutPosition(view) == 2 || parent.getChildLayoutPosition(view) == 5) {
            outRect.left = spacing;
            outRect.right = 0;
        }
    }
}
