package com.lorletia.iflashbuy.widget.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewSwitcher;

/**
 * 上下轮播的条目（如拼团列表）：每隔 3 秒把下一项从下方滑入，到最后一项后回到第一项
 */
public class AdvertSwitcher extends ViewSwitcher {

    private static final long SWITCH_INTERVAL = 3000;
    private static final long ANIMATION_DURATION = 500;

    private IAdvertAdapter adapter;
    private int currentIndex = 0;
    private boolean switching = false;

    private final Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            showNextItem();
            postDelayed(this, SWITCH_INTERVAL);
        }
    };

    public AdvertSwitcher(Context context) {
        this(context, null);
    }

    public AdvertSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    /**
     * 设置数据源并显示第一项
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(IAdvertAdapter adapter) {
        removeCallbacks(switchRunnable);
        switching = false;
        this.adapter = adapter;
        removeAllViews();
        currentIndex = 0;
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        addView(adapter.makeView());
        addView(adapter.makeView());
        View current = getCurrentView();
        adapter.bindView(current, adapter.getItem(0));
    }

    @SuppressWarnings("unchecked")
    private void showNextItem() {
        if (adapter == null || adapter.getCount() < 2 || getChildCount() < 2) {
            return;
        }
        currentIndex = (currentIndex + 1) % adapter.getCount();
        adapter.bindView(getNextView(), adapter.getItem(currentIndex));
        showNext();
    }

    /**
     * 开始（或继续）轮播
     */
    public void startSwitch() {
        if (switching) {
            return;
        }
        switching = true;
        postDelayed(switchRunnable, SWITCH_INTERVAL);
    }

    /**
     * 暂停轮播，保留当前项
     */
    public void pauseSwitch() {
        switching = false;
        removeCallbacks(switchRunnable);
    }

    /**
     * 停止轮播
     */
    public void stopSwitch() {
        pauseSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(switchRunnable);
        switching = false;
        super.onDetachedFromWindow();
    }
}
