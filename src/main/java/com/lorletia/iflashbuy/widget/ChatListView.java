/*
 * A ListView with pull-to-refresh: a header holding a progress bar is inflated, measured and
 * hidden above the first row by a negative top padding equal to its height. onScroll records the
 * first visible position, and onTouchEvent uses it to start a drag only at the top of the list.
 * During the drag, refreshState moves between hidden, pull, release and refreshing while the
 * header slides down by one third of the finger distance. Lifting the finger in the release state
 * shows the whole header and calls the OnRefreshListener, and the owner must then call hideHeader
 * to collapse it. Refresh handling stays off until setCanRefresh(true) or a non-null
 * setOnRefreshListener.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lorletia.module.mashanghua.R;

public class ChatListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Header states: RELEASE means pulled far enough to refresh on lift, PULL means partly shown,
     * REFRESHING pins the header fully open, and HIDDEN tucks it above the list.
     */
    private static final int STATE_RELEASE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_HIDDEN = 3;

    private LinearLayout headerView;
    private ProgressBar progressBar;

    private RotateAnimation flipUpAnimation;
    private RotateAnimation flipDownAnimation;

    private LayoutInflater inflater;

    private int headerWidth;
    private int headerHeight;

    /**
     * Y coordinate where the current drag began; every header offset is measured from it.
     */
    private int startY;
    /**
     * Updated by onScroll; a drag can only begin while this is 0, the header row.
     */
    private int firstVisibleItem;

    private int refreshState;

    /**
     * True from the start of a drag at the top of the list until ACTION_UP.
     */
    private boolean dragging;
    private boolean canRefresh = false;
    private OnRefreshListener refreshListener;

    /**
     * When true, hideHeader also selects position 0.
     */
    private boolean moveToFirstItemAfterRefresh = false;

    /**
     * onTouchEvent treats this state like REFRESHING: while in either, touches do not change the
     * header state.
     */
    private static final int STATE_LOADING = 4;

    public ChatListView(Context context) {
        super(context);
        init(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatListView(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化布局控件和动画
     */
    private void init(Context context) {
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        inflater = LayoutInflater.from(context);
        initHeaderView();
        setOnScrollListener(this);
        // Passing 0 selects the 250 ms default in initAnimations.
        initAnimations(0);
    }

    /**
     * 初始化头部下拉刷新控件
     */
    public void initHeaderView() {
        // Inflated with no parent, so it usually has no layout params and measureHeader falls back
        // to match-parent width and wrap-content height.
        headerView = (LinearLayout) inflater.inflate(R.layout.include_chat_listview_head, null);

        progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);

        measureHeader(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        // A top padding of minus the header's height pushes its content fully out of view;
        // updateHeaderState and the drag code move this padding to reveal it.
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        Log.v("size", "width:" + headerWidth + " height:" + headerHeight);
        // Added as a non-selectable header, which makes it list position 0.
        addHeaderView(headerView, null, false);
        //设置状态为：隐藏
        refreshState = STATE_HIDDEN;
    }

    /**
     * 更新控件的视图状态
     */
    private void updateHeaderState() {
        switch (refreshState) {
            case STATE_RELEASE:
                progressBar.setVisibility(VISIBLE);
                break;
            case STATE_PULL:
                progressBar.setVisibility(VISIBLE);
                break;
            case STATE_REFRESHING:
                // Zero padding shows the whole header while the refresh runs.
                headerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(VISIBLE);
                break;
            case STATE_HIDDEN:
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                progressBar.setVisibility(GONE);
            default:
                break;
        }
    }

    /**
     * 调用刷新时开发者执行的事件，在激活刷新时调用
     */
    private void invokeRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    public boolean isMoveToFirstItemAfterRefresh() {
        return moveToFirstItemAfterRefresh;
    }

    /**
     * 隐藏加载动画
     */
    public void hideHeader() {
        // Apart from initHeaderView, this is the only way out of STATE_REFRESHING, so the owner
        // has to call it once the refresh finishes.
        if (moveToFirstItemAfterRefresh) {
            //将焦点移到第一项
            setSelection(0);
        }
        refreshState = STATE_HIDDEN;
        //更新刷新控件视图
        updateHeaderState();
    }

    /**
     * 设置滚动监听事件
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //设置listView开始活动的第一项位置
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * 滚动状态改变时的事件
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 滚动距离改变时的事件（监听拖动事件）
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With refresh disabled, every event goes straight to ListView.
        if (canRefresh) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                    // On lift, a partial pull collapses back, and a pull past the threshold
                    // switches to refreshing and notifies the listener once; during refresh or
                    // loading, the lift only ends the drag.
                    if (refreshState != STATE_REFRESHING && refreshState != STATE_LOADING) {
                        if (refreshState == STATE_PULL) {
                            refreshState = STATE_HIDDEN;
                            updateHeaderState();
                        }
                        if (refreshState == STATE_RELEASE) {
                            refreshState = STATE_REFRESHING;
                            updateHeaderState();
                            invokeRefreshListener();
                        }
                    }
                    dragging = false;
                    break;
                case MotionEvent.ACTION_DOWN: {
                    // A drag starts only if the list is at its first position.
                    if (firstVisibleItem == 0 && !dragging) {
                        dragging = true;
                        startY = (int) ev.getY();
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int y = (int) ev.getY();

                    // Also starts a drag mid-gesture, for a touch that began lower in the list and
                    // scrolled up to the top.
                    if (!dragging && firstVisibleItem == 0) {
                        dragging = true;
                        startY = y;
                    }

                    // The checks run in a fixed order within one event: RELEASE may drop to PULL
                    // or HIDDEN, then PULL may rise to RELEASE or drop to HIDDEN, then HIDDEN may
                    // rise to PULL. Because of that order, a jump from HIDDEN reaches RELEASE only
                    // on a later move event.
                    if (refreshState != STATE_REFRESHING && dragging && refreshState != STATE_LOADING) {
                        if (refreshState == STATE_RELEASE) {
                            // Distance is divided by 3 with integer truncation. With headerHeight
                            // 60, a 150 px drag gives 50 < 60 and goes back to PULL, while a 180
                            // px drag gives 60 and stays in RELEASE.
                            if (((y - startY) / 3 < headerHeight) && y - startY > 0) {
                                refreshState = STATE_PULL;
                                updateHeaderState();
                            } else if (y - startY <= 0) {
                                refreshState = STATE_HIDDEN;
                                updateHeaderState();
                            }
                        }

                        if (refreshState == STATE_PULL) {
                            if ((y - startY) / 3 >= headerHeight) {
                                refreshState = STATE_RELEASE;
                                updateHeaderState();
                            } else if (y - startY <= 0) {
                                refreshState = STATE_HIDDEN;
                                updateHeaderState();
                            }
                        }

                        // Any downward movement from the start point reveals the header again.
                        if (refreshState == STATE_HIDDEN && y - startY > 0) {
                            refreshState = STATE_PULL;
                            updateHeaderState();
                        }

                        if (refreshState == STATE_PULL) {
                            // Example with headerHeight 60 and a 90 px drag: the padding is -60 +
                            // 30 = -30, so half the header shows.
                            headerView.setPadding(0, -1 * headerHeight + (y - startY) / 3, 0, 0);
                        }

                        if (refreshState == STATE_RELEASE) {
                            // Past the threshold the padding turns positive; a 240 px drag gives
                            // 80 - 60 = 20, pulling the header below its natural spot.
                            headerView.setPadding(0, (y - startY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
                }
            }
        }
        // ListView still receives every event, so the list itself scrolls during the pull.
        return super.onTouchEvent(ev);
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setMoveToFirstItemAfterRefresh(
            boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    /**
     * A null listener is ignored and leaves refresh enabled or disabled as it was.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        if (listener != null) {
            this.refreshListener = listener;
            this.canRefresh = true;
        }
    }

    /**
     * 加载上滑移除箭头效果
     */
    private void initAnimations(int duration) {
        // Any non-positive duration becomes 250 ms.
        if (duration <= 0) {
            duration = 250;
        }
        LinearInterpolator interpolator = new LinearInterpolator();

        // Rotates about its own centre from 0 to -180 degrees, and fill-after keeps the end angle;
        // flipDownAnimation runs the same turn in reverse.
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(interpolator);
        flipUpAnimation.setDuration(duration);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(interpolator);
        flipDownAnimation.setDuration(duration);
        flipDownAnimation.setFillAfter(true);
    }

    /**
     * 定义头部下拉刷新的事件接口
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 调用headerView调整方法,用来设置所占空间大小
     */
    private void measureHeader(View view) {
        //创建视图参数
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // Layout params are null when the view was inflated without a parent. The width spec built
        // from a zero parent spec is unspecified, so the measured width is the content's own
        // width.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //生成宽度规格区域
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        //创建高度规格区域
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive fixed height is measured exactly. Match-parent or wrap-content heights are
        // measured unspecified, so the header takes its natural height, which initHeaderView then
        // uses as the hiding offset.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

}
