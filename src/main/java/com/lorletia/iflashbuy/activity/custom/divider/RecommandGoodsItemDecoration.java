/*
 * Gives padding to items in a GridLayoutManager list. With one span, each item gets twice spacing
 * on the left and right and spacing below. With more spans, or with another layout manager, the
 * offsets stay zero. An item whose layout height is 0 gets no offsets, and its adapter position is
 * kept in zeroHeightPositions until its height is no longer 0.
 */
package com.lorletia.iflashbuy.activity.custom.divider;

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
 * 自定义 RecyclerView ItemDecoration，增加对item view增加 Left、Right 间距，视item高度是否为 0 来决定是否展示divider
 */

public class RecommandGoodsItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Holds the pixel value that DensityUtil.dip2px returns for 6 with the construction context;
     * it is fixed for the life of the decoration.
     */
    private final int spacing;
    /**
     * Positions are stored as decimal strings, so removal goes through remove(Object) and never
     * the remove(int index) overload; every lookup must build the same form with pos + "". Each
     * position is stored at most once.
     */
    private List<String> zeroHeightPositions = new ArrayList<>();

    public RecommandGoodsItemDecoration(Context context) {
        spacing = DensityUtil.dip2px(context, 6);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // A negative value means the view has no adapter position. Returning leaves outRect
        // untouched, which keeps the zero offsets that RecyclerView sets before calling this
        // method.
        if (pos < 0) {
            return;
        }
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        // 当前item的高度，为 0 时不需要展示divider
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // 高度恢复为非 0 时移出记录
            if (zeroHeightPositions.contains(pos + "") && layoutParams.height != 0) {
                zeroHeightPositions.remove(pos + "");
            }
            if (layoutParams.height == 0) {
                // 记录高度为 0 的item，不设置offset
                if (!zeroHeightPositions.contains(pos + "")) {
                    zeroHeightPositions.add(pos + "");
                }
                return;
            }
        }
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        final int spanCount = gridLayoutManager.getSpanCount();
        // Example: with spacing 12 px, left and right are 24 px and bottom is 12 px.
        if (spanCount == 1) {
            // 单列
            outRect.left = spacing * 2;
            outRect.right = spacing * 2;
            outRect.bottom = spacing;
        }

    }
}
