/*
 * Changes how AppBarLayout reacts to nested flings. Each pre-scroll records its direction. A later
 * fling whose velocity sign disagrees with that direction is flipped, and for a RecyclerView
 * target an upward fling's consumed flag is replaced by whether the list is scrolled past its
 * first few items.
 */
package com.lorletia.iflashbuy.adapter.brand;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {

    private static final int POSITION_THRESHOLD = 3;

    /**
     * Direction of the most recent pre-scroll, true when dy was positive; read by the next fling.
     */
    private boolean scrollingDown;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX,
                                 float velocityY, boolean consumed) {

        final float correctedVelocity;

        // The fling sign is made to match the last pre-scroll: velocityY 2000 after a negative dy
        // becomes -2000.
        if ((velocityY > 0.0F && !scrollingDown) || (velocityY < 0.0F && scrollingDown)) {
            correctedVelocity = velocityY * -1.0F;
        } else {
            correctedVelocity = velocityY;
        }

        if (target instanceof RecyclerView && correctedVelocity < 0.0F) {
            RecyclerView recyclerView = (RecyclerView) target;

            // The caller's consumed flag is replaced: true only once the first attached child is
            // at adapter position 4 or later.
            consumed = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > POSITION_THRESHOLD;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, correctedVelocity, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy,
                                  int[] consumed) {

        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Recorded after super so the next onNestedFling sees this pre-scroll's direction.
        scrollingDown = dy > 0;
    }
}
