package com.lorletia.iflashbuy.activity.groupbuy.divider;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds spacing around grid items of view type 4. A view type 3 item acts as a section header and
 * restarts the column count. The header position and the collapsed list persist between calls, so
 * results depend on items being measured in position order.
 */
public class GroupBuyDetailItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    private int lastHeaderPosition = 0;

    // Positions of items currently laid out with zero height; they are skipped when computing columns
    private List<String> collapsedPositions = new ArrayList<>();

    public GroupBuyDetailItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Retrieve any offsets for the given item.  Each field of <code>outRect</code> specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     * The default implementation sets the bounds of outRect to 0 and returns.
     * <p>
     * <p>
     * If this ItemDecoration does not affect the positioning of item views, it should set
     * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
     * before returning.
     * <p>
     * <p>
     * If you need to access Adapter for additional data, you can call
     * {@link RecyclerView#getChildAdapterPosition(View)} to get the adapter position of the
     * View.
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and layouts other than a grid get no offsets.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (position > 0
                && (layoutManager instanceof GridLayoutManager)) {
            int viewType = adapter.getItemViewType(position);
            int columnCount = ((GridLayoutManager) layoutManager).getSpanCount();
            if (viewType == 4) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    // Positions are stored as strings. An item leaves the list once it has a
                    // non-zero height again, and zero-height items return with no offsets.
                    if (collapsedPositions.contains(position+"") && layoutParams.height != 0) {
                        collapsedPositions.remove(position+"");
                    }
                    if (layoutParams.height == 0) {
                        if (!collapsedPositions.contains(position+"")) {
                            collapsedPositions.add(position+"");
                        }
                        return;
                    }
                }
                // Index within the current section, e.g. header at 5, position 9, one collapsed
                // item: 9 - 5 - 1 - 1 = 2.
                int collapsedBefore = 0;
                for (String collapsed : collapsedPositions) {
                    int collapsedPosition = Integer.parseInt(collapsed);
                    if (collapsedPosition > lastHeaderPosition && collapsedPosition < position) {
                        collapsedBefore++;
                    }
                }
                int itemPosition = ((position - lastHeaderPosition - 1) - collapsedBefore);
                int column = itemPosition % columnCount;
                // With spacing 30 and 3 columns: column 0 gets left 30, right 20; column 1 gets
                // left 10, right 10; column 2 gets left 20, right 30.
                outRect.left = column == 0 ? spacing : spacing * column / columnCount;
                outRect.right = (column == columnCount - 1) ? spacing : (spacing - (spacing * (column + 1) / columnCount));
                // The first row of each section gets no top gap.
                if (itemPosition >= columnCount) {
                    outRect.top = spacing;
                }
            } else if (viewType == 3) {
                lastHeaderPosition = position;
            }
        }
    }
}
