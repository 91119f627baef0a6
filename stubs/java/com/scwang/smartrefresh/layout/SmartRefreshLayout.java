// Replacement written for this project from its callers: SmartRefreshLayout under its 1.x names.
// It holds one content view with a header above it and a footer below it. Pulling the content
// down past the header's height and letting go starts a refresh; pulling it up past the footer's
// height starts a load-more (when enabled). Each start calls the app's listener, and
// finishRefresh/finishLoadMore let the header or footer show the result and slide the content back.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;
    private static final int DEFAULT_SPINNER_HEIGHT_DP = 60;

    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private View contentView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean enableLoadMoreSet;
    private boolean enableAutoLoadMore = true;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator spinnerAnimator;
    private boolean headerInitialized;
    private boolean footerInitialized;
    private final int touchSlop;
    private float downY;
    private float dragStartY;
    private boolean dragging;
    private final RefreshKernel kernel = new RefreshKernel() {
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A header or footer view placed in the layout becomes the header or footer; the first other
     * child is the content.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (refreshHeader != null && child == refreshHeader.getView()
                || refreshFooter != null && child == refreshFooter.getView()) {
            return;
        }
        if (child instanceof RefreshHeader && refreshHeader == null) {
            refreshHeader = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter && refreshFooter == null) {
            refreshFooter = (RefreshFooter) child;
            if (!enableLoadMoreSet) enableLoadMore = true;
        } else if (contentView == null) {
            contentView = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == contentView) {
            contentView = null;
        }
    }

    public void setRefreshHeader(@NonNull RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        headerInitialized = false;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshFooter(@NonNull RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        footerInitialized = false;
        if (!enableLoadMoreSet) enableLoadMore = true;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!enableLoadMoreSet) enableLoadMore = true;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
    }

    /**
     * Whether pulling up loads more. Until this is called, setting a footer or a load-more
     * listener turns it on.
     */
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        enableLoadMoreSet = true;
    }

    /**
     * Whether a swipe that ends with the content scrolled to its bottom starts a load-more by
     * itself, without pulling the footer out.
     */
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    /**
     * Starts a refresh as if the user had pulled, once the layout runs its next message. Returns
     * false when a refresh or load-more is already under way.
     */
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) {
                    setState(RefreshState.PullDownToRefresh);
                    setState(RefreshState.ReleaseToRefresh);
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public void finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return;
        }
        int delay = refreshHeader == null ? 0 : refreshHeader.onFinish(this, true);
        setState(RefreshState.RefreshFinish);
        slideBackAfter(delay, RefreshState.RefreshFinish);
    }

    @Override
    public void finishLoadMore() {
        if (state != RefreshState.Loading) {
            return;
        }
        int delay = refreshFooter == null ? 0 : refreshFooter.onFinish(this, true);
        setState(RefreshState.LoadFinish);
        slideBackAfter(delay, RefreshState.LoadFinish);
    }

    private void slideBackAfter(int delay, final RefreshState finishState) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == finishState) {
                    animateSpinner(0, true);
                }
            }
        }, Math.max(0, delay));
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), false);
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(this, headerHeight(), maxDragHeight());
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), false);
        if (refreshFooter != null) {
            refreshFooter.onStartAnimator(this, footerHeight(), maxDragHeight());
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    private int headerHeight() {
        View view = refreshHeader == null ? null : refreshHeader.getView();
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : DensityUtil.dp2px(DEFAULT_SPINNER_HEIGHT_DP);
    }

    private int footerHeight() {
        View view = refreshFooter == null ? null : refreshFooter.getView();
        int height = view == null ? 0 : view.getMeasuredHeight();
        return height > 0 ? height : DensityUtil.dp2px(DEFAULT_SPINNER_HEIGHT_DP);
    }

    private int maxDragHeight() {
        return getHeight() > 0 ? getHeight() : Math.max(headerHeight(), footerHeight()) * 3;
    }

    /**
     * Moves content, header and footer together; offset > 0 shows the header, < 0 the footer.
     */
    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (refreshHeader != null && offset >= 0) {
            refreshHeader.onMoving(isDragging, offset / (float) headerHeight(), offset, headerHeight(), maxDragHeight());
        }
        if (refreshFooter != null && offset <= 0) {
            refreshFooter.onMoving(isDragging, -offset / (float) footerHeight(), -offset, footerHeight(), maxDragHeight());
        }
        if (isDragging) {
            if (state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
                setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (state == RefreshState.PullUpToLoad || state == RefreshState.ReleaseToLoad) {
                setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    /**
     * Slides to the given offset; with toRest, the state returns to None when the slide ends.
     */
    private void animateSpinner(int to, final boolean toRest) {
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
        spinnerAnimator = ValueAnimator.ofInt(spinner, to);
        spinnerAnimator.setDuration(250);
        spinnerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        spinnerAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (toRest && !cancelled) {
                    setState(RefreshState.None);
                }
            }
        });
        spinnerAnimator.start();
    }

    private boolean canContentScroll(int direction) {
        return contentView != null && contentView.canScrollVertically(direction);
    }

    /**
     * Starts a drag when the finger has moved past the touch slop toward a side the content
     * cannot scroll any further.
     */
    private boolean startDragIfPulled(float y) {
        float dy = y - downY;
        if (dragging || state != RefreshState.None || Math.abs(dy) <= touchSlop) {
            return dragging;
        }
        if (dy > 0 && !canContentScroll(-1)) {
            dragging = true;
            setState(RefreshState.PullDownToRefresh);
        } else if (dy < 0 && enableLoadMore && !canContentScroll(1)) {
            dragging = true;
            setState(RefreshState.PullUpToLoad);
        }
        if (dragging) {
            dragStartY = y;
            if (spinnerAnimator != null) {
                spinnerAnimator.cancel();
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(event.getY());
            case MotionEvent.ACTION_UP:
                autoLoadMoreIfAtBottom(event.getY());
                break;
            default:
                break;
        }
        return false;
    }

    private void autoLoadMoreIfAtBottom(float upY) {
        if (enableAutoLoadMore && enableLoadMore && state == RefreshState.None && upY < downY - touchSlop
                && canContentScroll(-1) && !canContentScroll(1)) {
            setState(RefreshState.PullUpToLoad);
            setState(RefreshState.ReleaseToLoad);
            startLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfPulled(event.getY())) {
                    float distance = (event.getY() - dragStartY) * DRAG_RATE;
                    boolean down = state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh;
                    moveSpinner(down ? (int) Math.max(0, distance) : (int) Math.min(0, distance), true);
                    RefreshInternal dragged = down ? refreshHeader : refreshFooter;
                    if (dragged != null && dragged.isSupportHorizontalDrag() && getWidth() > 0) {
                        dragged.onHorizontalDrag(event.getX() / getWidth(), (int) event.getX(), getWidth());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (state == RefreshState.ReleaseToRefresh) {
            if (refreshHeader != null) {
                refreshHeader.onReleased(this, headerHeight(), maxDragHeight());
            }
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            if (refreshFooter != null) {
                refreshFooter.onReleased(this, footerHeight(), maxDragHeight());
            }
            startLoadMore();
        } else {
            animateSpinner(0, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int innerHeight = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom());
        int childWidthSpec = MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (contentView != null) {
            contentView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(innerHeight, heightMode));
            if (heightMode != MeasureSpec.EXACTLY) {
                int wanted = contentView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                height = heightMode == MeasureSpec.AT_MOST ? Math.min(height, wanted) : wanted;
                contentView.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(
                        Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
            }
        }
        int spinnerSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != contentView) {
                child.measure(childWidthSpec, spinnerSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentBottom = b - t - getPaddingBottom();
        View headerView = refreshHeader == null ? null : refreshHeader.getView();
        View footerView = refreshFooter == null ? null : refreshFooter.getView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == headerView) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footerView) {
                child.layout(left, contentBottom, left + w, contentBottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
            child.setTranslationY(spinner);
        }
        if (refreshHeader != null && !headerInitialized) {
            headerInitialized = true;
            refreshHeader.onInitialized(kernel, headerHeight(), maxDragHeight());
        }
        if (refreshFooter != null && !footerInitialized) {
            footerInitialized = true;
            refreshFooter.onInitialized(kernel, footerHeight(), maxDragHeight());
        }
    }
}
