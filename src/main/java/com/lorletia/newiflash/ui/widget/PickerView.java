/*
 * Vertical scroll picker that lists strings as text rows in a LinearLayout, framed by one blank
 * row at each end, with two lines marking the middle slot. Each row is itemHeight tall with
 * itemHeight/2 margin above and below, so every slot spans 2 × itemHeight and the 6 × itemHeight
 * view shows three slots. onScrollChanged maps the scroll offset to the selected index and
 * highlights that row, and a touch release waits for scrolling to stop, then snaps to the nearest
 * slot. setData must come before scrolling or setPosition, since the container and rows are built
 * there.
 */
package com.lorletia.newiflash.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

import java.util.List;

public class PickerView extends ScrollView {
    /**************
     * 变量
     ******************/
    private Context context;
    private LinearLayout container;//根布局容器，包裹所有的item
    private int position;//choice of users , 用户选择底下list of values为哪个的值
    private int viewWidth;//view的宽度
    private int viewHeight;//view的高度
    private int itemHeight;//每个item的高度
    private float defaultHeight;//view的默认高度，为6个默认item一个高度的总和
    private List<String> items;//item数据集
    private Paint paint;//划线paint对象
    /**
     * Scroll offset sampled at touch release and sampled again each frame until it stops changing.
     */
    private int lastScrollY;//上一次滚动的距离
    /**
     * Starts at -1 so the first onScrollChanged always applies the colors.
     */
    private int lastPosition = -1;//上一次选中的position
    private float textSize;//label text size , 标题的字体大小
    private float density;//density

    /****************
     * 方法
     ************************/
    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.picker_view, defStyleAttr, 0);
        try {
            // getDimension gives pixels, but textSize is kept in sp (setTextSize and itemHeight
            // scale it by density), so the attribute is turned back into sp. The default stays 18 sp.
            float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
            textSize = a.getDimension(2, 18 * scaledDensity) / scaledDensity;
        } finally {
            a.recycle();
        }
        density = getResources().getDisplayMetrics().density;
        // A textSize of 18 sp at density 2 gives 18 × 2.5 = 45 px, and defaultHeight 270 px.
        itemHeight = (int) (textSize * (0.5 + density));
        defaultHeight = itemHeight * 6;

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = measureSize(widthMeasureSpec);
        // Height is always six item heights, regardless of the height spec.
        viewHeight = (int) defaultHeight;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    private int measureSize(int widthMeasureSpec) {
        int result = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Without an exact width the view takes defaultHeight, making it as wide as it is
                // tall.
                result = (int) defaultHeight;
                break;
        }
        return result;
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void setData(List<String> items) {

        this.items = items;
        initViews();
    }

    //设置PickerView的选择位置
    public void setPosition(int position) {
        this.position = position;
        if (position == 0) {
            // Posted, so the scroll runs on a later turn of the UI thread rather than during this
            // call.
            post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to 1 rather than 0 because scrollTo reports nothing when the offset
                    // is unchanged; 1 px still maps to slot 0, so onScrollChanged runs and
                    // highlights the first row.
                    scrollTo(0, 1);
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    // Slot n starts at n × 2 × itemHeight: position 3 with itemHeight 45 scrolls
                    // to 270.
                    scrollTo(0, PickerView.this.position * itemHeight * 2);
                }
            });
        }
    }

    //获取选中的position
    public int getPosition() {
        return position;
    }

    public String getItem(int choice) {
        if (items != null && items.size() > choice) {
            return items.get(choice);
        } else {
            return "";
        }
    }

    //get the position we've chosen
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Adding itemHeight rounds to the nearest slot: with itemHeight 45, offsets 0 to 44 give 0
        // and 45 to 134 give 1.
        position = (t + itemHeight) / (itemHeight * 2);
        if (lastPosition != position) {
            //设置当前选中字体颜色
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                TextView item = (TextView) container.getChildAt(i);
                // Child 0 is the leading blank row, so the item at position p is child p + 1.
                if (position + 1 == i) {
                    item.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
                } else {
                    item.setTextColor(getResources().getColor(android.R.color.darker_gray));
                }
            }
        }
        lastPosition = position;

    }

    //fit center
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastScrollY == getScrollY()) {
                        // Snaps to the nearer slot start: with itemHeight 45, scrollY 200 has
                        // offset 20 and goes back to 180, while 230 has offset 50 and goes on to
                        // 270.
                        int offY = lastScrollY % (itemHeight * 2);
                        if (offY > itemHeight) {
                            smoothScrollTo(0, lastScrollY - offY + itemHeight * 2);
                        } else {
                            smoothScrollTo(0, lastScrollY - offY);
                        }
                    } else {
                        lastScrollY = getScrollY();
                        // Still moving, so the check repeats on the next message until two samples
                        // match.
                        post(this);
                    }
                }
            }, 30);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // Only a third of the fling velocity is passed on, which shortens flings.
        super.fling(velocityY / 3);
    }

    //init the children views + 对齐中间的top&bottom的直线
    private void initViews() {
        // A ScrollView accepts only one direct child, so the container of an earlier setData is
        // removed before the new one is added.
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        removeAllViews();
        addView(container);
        //before
        container.addView(createItemView(""));
        for (int i = 0; i < items.size(); i++) {
            container.addView(createItemView("" + items.get(i)));
        }
        //endLine
        container.addView(createItemView(""));
        // The lines lie at viewHeight/2 ± itemHeight, the edges of the middle slot. They read
        // viewWidth, viewHeight and paint when drawn, so paint may be assigned after this call.
        setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(viewWidth * 0.1f, viewHeight / 2 - itemHeight,
                        viewWidth * 0.9f, viewHeight / 2 - itemHeight, paint);
                canvas.drawLine(viewWidth * 0.1f, viewHeight / 2 + itemHeight,
                        viewWidth * 0.9f, viewHeight / 2 + itemHeight, paint);
            }

            @Override
            public void setAlpha(int alpha) {

            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {

            }

            @Override
            public int getOpacity() {
                return PixelFormat.UNKNOWN;
            }
        });
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setColor(getResources().getColor(android.R.color.holo_blue_dark));
        // New data always starts at the first item.
        setPosition(0);
    }




    /**
     * setTextSize(float) takes sp; the row's fixed height plus both margins makes one 2 ×
     * itemHeight slot.
     */
    private TextView createItemView(String content) {
        TextView item = new TextView(context);
        item.setText(content);
        item.setTextColor(getResources().getColor(android.R.color.darker_gray));
        item.setTextSize(textSize);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight));
        ((LinearLayout.LayoutParams) item.getLayoutParams()).bottomMargin = itemHeight / 2;
        ((LinearLayout.LayoutParams) item.getLayoutParams()).topMargin = itemHeight / 2;
        return item;
    }
}
