package com.lorletia.iflashbuy.activity.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义栏目、店铺首页的横向标签栏：setTabs 按标题生成标签，选中的标签下画指示器
 * （样式 2 为整块背景，其余为底部横线），选中文字用选中色。
 * 点击标签：不在 noChangeList 里且不是当前标签时切换并回调 onTabSelected，否则回调 onTabReselected；
 * updateTabSelection 只改显示不回调。横向滚动时回调 OnScrollChangeListener。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_BLOCK = 2;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect indicatorRect = new Rect();

    private int currentTab = 0;
    private int indicatorStyle = STYLE_NORMAL;
    private int indicatorColor = 0xFFFFFFFF;
    /** 指示器高度（dp），样式 2 时 0 或负数表示与标签同高 */
    private float indicatorHeight = 2;
    private int textSelectColor = 0xFFFFFFFF;
    private int textUnselectColor = 0xAAFFFFFF;
    private float textSizeSp = 14;
    private int textBold = 0;
    private boolean tabSpaceEqual = false;
    private int tabWidthPx = 0;
    private List<String> noChangeList;

    private OnTabSelectListener onTabSelectListener;
    private OnScrollChangeListener onScrollChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 按标题生成标签
     */
    public void setTabs(ArrayList<String> titles) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            final String title = titles.get(i);
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(dp(10), 0, dp(10), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean noChange = noChangeList != null && noChangeList.contains(title);
                    if (!noChange && currentTab != position) {
                        setCurrentTab(position);
                        if (onTabSelectListener != null) {
                            onTabSelectListener.onTabSelected(position);
                        }
                    } else if (onTabSelectListener != null) {
                        onTabSelectListener.onTabReselected(position);
                    }
                }
            });
            tabsContainer.addView(tab);
        }
        if (currentTab >= titles.size()) {
            currentTab = 0;
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            LinearLayout.LayoutParams params = tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(tabWidthPx > 0 ? tabWidthPx : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            tab.setLayoutParams(params);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            boolean bold = textBold == 2 || (textBold == 1 && selected);
            tab.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 选中第 position 个标签并滚到可见处（不回调）
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabStyles();
        scrollToCurrentTab();
    }

    /**
     * 只改变选中显示
     */
    public void updateTabSelection(int position) {
        currentTab = position;
        updateTabStyles();
    }

    private void scrollToCurrentTab() {
        post(new Runnable() {
            @Override
            public void run() {
                if (currentTab < tabsContainer.getChildCount()) {
                    View tab = tabsContainer.getChildAt(currentTab);
                    int target = tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        int height = getHeight();
        indicatorPaint.setColor(indicatorColor);
        if (indicatorStyle == STYLE_BLOCK) {
            int blockHeight = indicatorHeight <= 0 ? height : Math.min(height, dp(indicatorHeight));
            int top = (height - blockHeight) / 2;
            indicatorRect.set(tab.getLeft(), top, tab.getRight(), top + blockHeight);
        } else {
            if (indicatorHeight <= 0) {
                return;
            }
            indicatorRect.set(tab.getLeft(), height - dp(indicatorHeight), tab.getRight(), height);
        }
        canvas.drawRect(indicatorRect, indicatorPaint);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
    }

    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(float indicatorHeightDp) {
        this.indicatorHeight = indicatorHeightDp;
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabStyles();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabStyles();
    }

    public void setTextsize(float textSizeSp) {
        this.textSizeSp = textSizeSp;
        updateTabStyles();
    }

    /**
     * 0 不加粗，1 选中时加粗，2 全部加粗
     */
    public void setTextBold(int textBold) {
        this.textBold = textBold;
        updateTabStyles();
    }

    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        updateTabStyles();
    }

    public void setTabWidthPx(int tabWidthPx) {
        this.tabWidthPx = tabWidthPx;
        updateTabStyles();
    }

    /**
     * 点击后不改变选中状态的标签标题（它们跳到别处）
     */
    public void setNoChangeList(List<String> noChangeList) {
        this.noChangeList = noChangeList;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.onTabSelectListener = listener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    /**
     * 横向滚动的回调
     */
    public interface OnScrollChangeListener {
        void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
