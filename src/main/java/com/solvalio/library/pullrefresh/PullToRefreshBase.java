package com.solvalio.library.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：上下各有一个藏起来的提示条，中间是子类创建的可刷新视图。
 * 可刷新视图滚到顶（或底）时继续拉动会露出提示条，拉过提示条高度再松手就进入刷新，
 * 回调 OnRefreshListener / OnRefreshListener2，直到 onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 允许的拉动方向
     */
    public enum Mode {
        /** 不能拉动 */
        DISABLED,
        /** 只能下拉刷新 */
        PULL_FROM_START,
        /** 下拉刷新和上拉加载 */
        BOTH,
        /** 不能拉动，只能由代码触发刷新 */
        MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    /** 手指移动距离与提示条露出距离之比 */
    private static final float FRICTION = 2.0f;

    private final TextView headerView;
    private final TextView footerView;
    private final int loadingHeight;
    private final int touchSlop;
    private final T refreshableView;

    private Mode mode = Mode.BOTH;
    private int state = STATE_RESET;
    private boolean beingDragged;
    private boolean pullFromStart;
    private float initialX;
    private float initialY;
    private float lastY;

    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        headerView = createLoadingView(context);
        footerView = createLoadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // 上下提示条放在可见区域之外，拉动时靠滚动露出
        setPadding(0, -loadingHeight, 0, -loadingHeight);
        updateLoadingText();
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF757575);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新视图已经在最顶部 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新视图已经在最底部 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * 刷新或加载结束，收起提示条
     */
    public final void onRefreshComplete() {
        beingDragged = false;
        setState(STATE_RESET);
        scrollTo(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            initialY = lastY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            checkForDrag(event);
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 可刷新视图不接手指时，由这里接着处理拉动
                initialX = event.getX();
                initialY = lastY = event.getY();
                beingDragged = false;
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged) {
                    checkForDrag(event);
                }
                if (beingDragged) {
                    lastY = event.getY();
                    pullEvent();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                if (state == STATE_RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return beingDragged;
        }
    }

    private boolean isPullEnabled() {
        return state != STATE_REFRESHING && (mode.permitsPullFromStart() || mode.permitsPullFromEnd());
    }

    private void checkForDrag(MotionEvent event) {
        float dy = event.getY() - initialY;
        float dx = event.getX() - initialX;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return;
        }
        if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
            beingDragged = true;
            pullFromStart = true;
        } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            pullFromStart = false;
        }
    }

    private void pullEvent() {
        int distance;
        if (pullFromStart) {
            distance = Math.round(Math.max(0, lastY - initialY) / FRICTION);
            scrollTo(0, -distance);
        } else {
            distance = Math.round(Math.max(0, initialY - lastY) / FRICTION);
            scrollTo(0, distance);
        }
        setState(distance >= loadingHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
    }

    private void startRefreshing() {
        setState(STATE_REFRESHING);
        scrollTo(0, pullFromStart ? -loadingHeight : loadingHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pullFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            updateLoadingText();
        }
    }

    private void updateLoadingText() {
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                headerView.setText("松开刷新");
                footerView.setText("松开加载更多");
                break;
            case STATE_REFRESHING:
                headerView.setText("正在刷新...");
                footerView.setText("正在加载...");
                break;
            default:
                headerView.setText("下拉刷新");
                footerView.setText("上拉加载更多");
                break;
        }
    }
}
