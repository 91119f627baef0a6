/*
 * Spaces items in a GridLayoutManager list. With one span, each item only gets spacing below it.
 * With several spans, spacing is also split into left and right offsets so that each gap between
 * columns is equal. An item whose layout height is 0 gets no offsets and its position is recorded.
 * The column math subtracts the recorded positions that come before an item, so hidden items don't
 * take a column slot.
 */
package com.lorletia.iflashbuy.activity.custom.divider;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义 RecyclerView ItemDecoration，增加对item view增加 Left、Right 间距，视item高度是否为 0 来决定是否展示divider
 */

public class TabGoodsListItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The gap in pixels, used below each item and between neighbouring columns.
     */
    private int spacing;

    /**
     * Holds decimal strings, so removal uses remove(Object) and not remove(int index);
     * zeroHeightCountBefore parses them back to ints. Only positions already passed to
     * getItemOffsets are present, so a zero-height item not yet laid out does not shift later
     * columns.
     */
    private List<String> zeroHeightPositions = new ArrayList<>();

    public TabGoodsListItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (pos < 0) {
            return;
        }
        if (!(layoutManager instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
        final int spanCount = gridLayoutManager.getSpanCount();
        // 当前item的高度，为 0 时不需要展示divider
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // 高度恢复为非 0 时移出记录
            if (zeroHeightPositions.contains(pos + "") && layoutParams.height != 0) {
                zeroHeightPositions.remove(pos + "");
            }
            // When a recorded position gets its height back, it is dropped above, and items after
            // it then count one fewer hidden item the next time their offsets are computed.
            if (layoutParams.height == 0) {
                // 记录高度为 0 的item，不设置offset
                if (!zeroHeightPositions.contains(pos + "")) {
                    zeroHeightPositions.add(pos + "");
                }
                return;
            }
        }
        if (spanCount == 1) {
            // 单列
            outRect.bottom = spacing;
        } else {
            // 展示左中右间距
            final int columnPos = (pos - zeroHeightCountBefore(pos)) % spanCount;
            // columnPos shifts pos back by every recorded zero-height item before it. Left and right split
            // the spacing so every gap between columns equals spacing. For example, with spacing
            // 12 and 3 spans, the columns get 0/8, 4/4 and 8/0.
            outRect.left = columnPos == 0 ? 0 : spacing * columnPos / spanCount;
            outRect.right = columnPos == spanCount - 1 ? 0 : spacing - spacing * (columnPos + 1) / spanCount;
            outRect.bottom = spacing;
        }
    }

    /**
     * Counts recorded positions smaller than pos with a linear scan. Example: records "2" and "5",
     * pos 7, 2 spans gives a count of 2, so columnPos is (7 - 2) % 2 = 1, the right column.
     */
    private int zeroHeightCountBefore(int pos) {
        int count = 0;
        for (String recorded : zeroHeightPositions) {
            if (Integer.parseInt(recorded) < pos) {
                count++;
            }
        }
        return count;
    }
}
