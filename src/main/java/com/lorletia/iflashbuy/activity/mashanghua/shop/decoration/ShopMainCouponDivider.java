/*
 * Sets equal spacing between the items of a grid RecyclerView while leaving out items whose layout
 * height is 0. Each call records or forgets the item's adapter position in zeroHeightPositions. It
 * then counts the recorded positions before the item to find its column and row as if the hidden
 * items were absent. First-column items get no left gap, last-column items no right gap, and items
 * past the first row a top gap.
 */
package com.lorletia.iflashbuy.activity.mashanghua.shop.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.solvalio.library.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：优惠券GridLayoutManager的ItemDecoration实现，跳过高度为0的项并保持等间距
 */
public class ShopMainCouponDivider extends RecyclerView.ItemDecoration {
    private final int spacing;
    public ShopMainCouponDivider(Context context) {
        super();
        this.spacing = DensityUtil.dip2px(context, 6);
    }

    /**
     * Adapter positions, stored as strings, of items last seen with height 0. An entry is added or
     * removed only when getItemOffsets is called for that item's view.
     */
    private List<String> zeroHeightPositions = new ArrayList<>();

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // NO_POSITION (-1), for example for a removed item, fails the check below and gets no
        // offset.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if(position >= 0 && layoutManager instanceof GridLayoutManager) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if(params != null) {
                if(this.zeroHeightPositions.contains(position + "") && params.height != 0) {
                    this.zeroHeightPositions.remove(position + "");
                }

                if(params.height == 0) {
                    if(!this.zeroHeightPositions.contains(position + "")) {
                        this.zeroHeightPositions.add(position + "");
                    }

                    // Zero-height items return with no offsets, so they add no spacing.
                    return ;
                }
            }
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // Shifts the position by every recorded zero-height item before it. For example, with
            // 2 spans and one hidden item before it, position 3 becomes 2, giving span index 0.
            int hiddenBefore = 0;
            for (String hidden : this.zeroHeightPositions) {
                if (Integer.parseInt(hidden) < position) {
                    hiddenBefore++;
                }
            }
            position = position - hiddenBefore;
            int spanIndex = position % spanCount;
            // Inner gaps come from both neighbours: with 2 spans, the first column's right spacing
            // and the second column's left spacing give 12 dp between columns.
            outRect.left = spanIndex == 0 ? 0 : spacing;
            outRect.right = spanIndex == (spanCount - 1)? 0 : spacing;
            // After the shift, only items past the first row get a top gap, and no item gets a
            // bottom gap.
            if(position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
