package com.lorletia.iflashbuy.widget.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

/**
 * 下拉刷新的容器：上面是藏起来的刷新头，下面是可刷新的视图（子类创建）。
 * 可刷新视图在顶部时往下拉会露出刷新头，拉过刷新头的高度再松手就进入刷新并回调 OnRefreshListener，
 * 直到 onRefreshComplete 收起。拉动开始和结束时回调 OnPullDownListener。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    static final int STATE_RESET = 0;
    static final int STATE_PULL_TO_REFRESH = 1;
    static final int STATE_RELEASE_TO_REFRESH = 2;
    static final int STATE_REFRESHING = 3;

    /** 手指移动距离与刷新头露出距离之比 */
    static final float FRICTION = 2.0f;

    private final LinearLayout headerLayout;
    private final TextView headerText;
    private final ProgressBar headerProgress;
    private final int headerHeight;
    private final int touchSlop;

    T refreshableView;

    private int state = STATE_RESET;
    private boolean beingDragged = false;
    private boolean pullFromTop = false;
    private float initialY;
    private float lastY;

    private OnRefreshListener onRefreshListener;
    private OnPullDownListener onPullDownListener;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(GONE);
        headerLayout.addView(headerProgress);
        headerText = new TextView(context);
        headerText.setText(R.string.v_pull_to_refresh);
        headerLayout.addView(headerText);
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        headerParams.topMargin = -headerHeight;
        addView(headerLayout, headerParams);

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    /**
     * 子类创建可刷新的视图
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新视图已在顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPullFromTop();

    public final T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                if (!beingDragged && dy > touchSlop && isReadyForPullFromTop()) {
                    beingDragged = true;
                    // 内容滚回顶部后才开始下拉时，下拉距离从此刻算起
                    initialY = event.getY() - touchSlop;
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPullFromTop()) {
                    initialY = lastY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getY();
                if (!beingDragged && lastY - initialY > touchSlop && isReadyForPullFromTop()) {
                    beingDragged = true;
                }
                if (beingDragged) {
                    pullEvent((int) (Math.max(0, lastY - initialY) / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == STATE_RELEASE_TO_REFRESH) {
                        setRefreshingInternal();
                    } else {
                        resetHeader();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 按下拉距离移动刷新头并更新状态
     */
    void pullEvent(int distance) {
        if (state == STATE_RESET && distance > 0) {
            if (onPullDownListener != null) {
                onPullDownListener.onPullDown(true);
            }
        }
        setHeaderOffset(distance);
        if (distance >= headerHeight) {
            if (state != STATE_RELEASE_TO_REFRESH) {
                state = STATE_RELEASE_TO_REFRESH;
                headerText.setText(R.string.v_release_to_refresh);
            }
        } else if (distance > 0) {
            if (state != STATE_PULL_TO_REFRESH) {
                state = STATE_PULL_TO_REFRESH;
                headerText.setText(R.string.v_pull_to_refresh);
            }
        } else if (state != STATE_RESET) {
            resetHeader();
        }
    }

    private void setHeaderOffset(int distance) {
        LayoutParams params = (LayoutParams) headerLayout.getLayoutParams();
        params.topMargin = Math.min(distance, headerHeight * 2) - headerHeight;
        headerLayout.setLayoutParams(params);
    }

    private void setRefreshingInternal() {
        state = STATE_REFRESHING;
        pullFromTop = true;
        setHeaderOffset(headerHeight);
        headerProgress.setVisibility(VISIBLE);
        headerText.setText(R.string.v_refreshing);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void resetHeader() {
        boolean wasPulled = state != STATE_RESET;
        state = STATE_RESET;
        setHeaderOffset(0);
        headerProgress.setVisibility(GONE);
        headerText.setText(R.string.v_pull_to_refresh);
        if (wasPulled && onPullDownListener != null) {
            onPullDownListener.onPullDown(false);
        }
    }

    /**
     * 刷新结束，收起刷新头
     */
    public void onRefreshComplete() {
        if (state != STATE_RESET) {
            resetHeader();
        }
        pullFromTop = false;
    }

    /**
     * 当前的刷新是否由顶部下拉触发
     */
    public boolean hasPullFromTop() {
        return pullFromTop;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        this.onPullDownListener = listener;
    }

    /**
     * 刷新回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 下拉开始（true）与结束（false）的回调
     */
    public interface OnPullDownListener {
        void onPullDown(boolean isPullDown);
    }
}
