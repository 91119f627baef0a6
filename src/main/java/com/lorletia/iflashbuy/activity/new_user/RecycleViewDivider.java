/*
 * Item decoration for a linear RecyclerView that reserves space below every item except the last,
 * and optionally above the first, and paints a divider into that space. The orientation given at
 * construction selects drawVertical or drawHorizontal in onDraw. Both compute one rectangle per
 * visible child and pass it to drawDivider, which draws the drawable, the paint, or both,
 * whichever is set. Every constructor chains to the two-argument one, which checks the orientation
 * and loads the theme's list divider.
 */
package com.lorletia.iflashbuy.activity.new_user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute read by the two-argument constructor to get the default divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Divider image. It comes from the theme or from a resource, and the paint constructor sets it
     * to null.
     */
    private Drawable drawable;

    /**
     * Fill paint for solid-colour dividers; it is set only by the five-argument constructor.
     */
    private Paint paint;

    /**
     * When true, the first adapter position also gets dividerSize of space above it.
     */
    private boolean firstItemDivider = false;

    /**
     * 布局方向
     */
    private int orientation;

    /**
     * 间距
     */
    private int dividerSize = 2;


    /**
     * Accepts only LinearLayoutManager.VERTICAL or HORIZONTAL and throws otherwise. It then reads
     * the theme's list divider as the drawable, and dividerSize keeps its default of 2.
     */
    public RecycleViewDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.drawable = a.getDrawable(0);
        a.recycle();
    }

    /**
     * The resource drawable replaces the theme one, and its intrinsic height becomes the gap size.
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        this.drawable = ContextCompat.getDrawable(context, drawableId);
        this.dividerSize = drawable.getIntrinsicHeight();
    }

    /**
     * Solid-colour divider with no space above the first item.
     */
    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        this(context, orientation, dividerSize, dividerColor, false);
    }



    /**
     * The theme drawable from the two-argument constructor is dropped, so only the paint
     * rectangle is drawn.
     */
    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor, boolean firstItemDivider) {
        this(context, orientation);
        this.drawable = null;
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
        this.firstItemDivider = firstItemDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with 5 items and dividerSize 10: positions 0 to 3 get a bottom offset of 10 and
        // position 4 gets 0. Position 0 also gets a top offset of 10 only when firstItemDivider is
        // set.
        super.getItemOffsets(outRect, view, parent, state);
        // Space above the first item only if requested, and below every item except the last
        outRect.set(0, firstItemDivider && parent.getLayoutManager().getPosition(view) == 0 ? dividerSize : 0,
                0, (parent.getLayoutManager().getPosition(view) == parent.getAdapter().getItemCount() - 1) ? 0 : dividerSize);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }


    /**
     * Draws a dividerSize-wide strip to the right of each visible child's right margin, spanning
     * the padded height. The loop skips the last visible child.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            drawDivider(c, left, top, right, bottom);
        }
    }

    /**
     * When both are set the drawable is drawn first and the paint rectangle on top; when neither
     * is set nothing is drawn.
     */
    private void drawDivider(Canvas c, int left, int top, int right, int bottom) {
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(c);
        }
        if (paint != null) {
            c.drawRect(left,top,right,bottom,paint);
        }
    }

    /**
     * Example: a child with bottom 200, bottomMargin 0 and dividerSize 10 gets a strip from y 200
     * to 210 across the padded width. As in the horizontal case, the last visible child gets no
     * strip.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        if (childCount > 0) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getMeasuredWidth() - parent.getPaddingRight();

            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + dividerSize;
                drawDivider(c, left, top, right, bottom);
            }
        }
    }
}
