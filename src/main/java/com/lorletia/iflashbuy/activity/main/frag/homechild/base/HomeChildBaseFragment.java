/*
 * Base fragment for pull-to-refresh list screens. initViews binds the pull list, the
 * empty/no-network layout and an optional footer, and sends pull-down, pull-up and taps on the
 * empty text to the onLoadData and onLoadMore hooks that subclasses override. After filling an
 * adapter, subclasses call updateEmptyState or updateEmptyStateWithHint to switch between the
 * list, a "no data" page and a "no network" page. Paging fields are shared with subclasses, and
 * pull-down resets page to 1. If a subclass calls initScrollListener, scroll positions are
 * recorded so that the ReachBottomListener learns whether the list end is showing whenever
 * scrolling stops or notifyReachBottom is called.
 */
package com.lorletia.iflashbuy.activity.main.frag.homechild.base;

import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseFragment;
import com.lorletia.iflashbuy.activity.main.frag.homechild.listener.ReachBottomListener;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshBase;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

public class HomeChildBaseFragment extends NewBaseFragment {
    private View footerView;
    private boolean footerEnabled;
    protected PullToRefreshListView pullRefreshList;
    protected LinearLayout emptyLayout;
    protected TextView emptyText;
    protected ImageView emptyImage;
    protected View rootView;
    protected ListView listView;
    /**
     * Last values reported by the scroll listener from initScrollListener; they stay 0 until it is
     * installed and are read only by isAtListBottom.
     */
    protected int firstVisible = 0;
    protected int visibleCount = 0;
    protected int totalCount = 0;
    /**
     * Current page for subclass requests; pull-down sets it back to 1 before reloading.
     */
    protected int page = 1;
    protected int pageSize = 10;
    protected int pageMode;
    protected String searchText = "";
    /**
     * Runs refreshCompleteTask; onDestroyView removes any pending post of that task from this
     * handler.
     */
    protected Handler handler = new Handler();
    private ReachBottomListener reachBottomListener;
    /**
     * Stops the pull-to-refresh animation. It touches pullRefreshList directly, so it must not run
     * before initViews has bound it.
     */
    protected Runnable refreshCompleteTask = new Runnable() {

        @Override
        public void run() {
            pullRefreshList.onRefreshComplete();
        }
    };

    /**
     * A zero icon id falls back to the nopic drawable, and null or empty text falls back to the
     * no_data string. Only emptyLayout is null-checked, because initViews binds the image and text
     * together with it.
     */
    public void showNoData(int iconResId, String content) {
        if (emptyLayout != null) {
            emptyImage.setImageResource(iconResId == 0 ? R.drawable.nopic : iconResId);
            emptyText.setText(TextUtils.isEmpty(content) ? getString(R.string.no_data) : content);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当Adapter没有任何条目时显示“暂无任何数据”的页面。有网络提示暂无数据，无网络提示无网络。
     */
    protected void updateEmptyState(BaseAdapter adapter) {
        // An adapter with no items shows the network error when offline and the default "no data"
        // page when online; otherwise the empty page is hidden.
        if (adapter.getCount() < 1) {
            if (!NetworkState.isNetworkAvailable(getActivity().getApplicationContext(), true)) {
                showNetworkError();
            } else {
                showNoData(0, "");
            }
        } else {
            hideEmptyView();
        }
    }

    protected void updateEmptyStateWithHint(BaseAdapter adapter, int iconResId, String content) {
        // Returns early when the fragment is detached, because the network check needs the
        // activity's application context.
        if (getActivity() == null) return;
        if (adapter.getCount() < 1) {
            if (!NetworkState.isNetworkAvailable(getActivity().getApplicationContext(), true)) {
                showNetworkError();
            } else {
                showNoData(iconResId, content);
            }
        } else {
            hideEmptyView();
        }
    }

    protected void onRefreshFinished() {
        // Dismisses the progress indicator and ends the pull animation in one call, so subclasses
        // can finish any load with a single call.
        dismissProgress();
        if (pullRefreshList != null) {
            pullRefreshList.onRefreshComplete();
        }
    }

    /**
     * Hook for subclasses; every refresh gesture and every retry tap calls it.
     */
    protected void onLoadData() {
    }

    /**
     * Hook for subclasses, called on pull-up right after onLoadData.
     */
    protected void onLoadMore() {
    }

    public void addFooterView() {
        // Nothing is added unless setFooterEnabled(true) ran before this call. initViews calls
        // this method, so the flag must be set before initViews.
        if (footerEnabled) {
            // The footer is inflated with no parent, and only its inner iv_footer view is kept in
            // footerView, so setFooterVisible toggles that image and leaves the footer row in
            // place.
            View footer = LayoutInflater.from(getContext()).inflate(R.layout.view_main_footer, null);
            footerView = footer.findViewById(R.id.iv_footer);
            if (listView != null) {
                listView.addFooterView(footer);
            }
            // The footer starts hidden.
            setFooterVisible(false);
        }
    }

    protected void initViews(View view) {
        // The layout passed in must contain all four ids, because later lines call methods on
        // these views without null checks.
        pullRefreshList = view.findViewById(R.id.pull_refresh_scrollview);
        emptyLayout = view.findViewById(R.id.llyt_no_network);
        emptyText = view.findViewById(R.id.tv_no_network);
        emptyImage = view.findViewById(R.id.iv_no_network_bg);
        // listView must be taken from the pull list before addFooterView, which attaches the
        // footer to it.
        listView = pullRefreshList.getRefreshableView();
        addFooterView();
        // 点击无网络
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches reload. Only when the network is up is the list shown again first;
                // offline, the empty page stays so the reload can show the error.
                if (!NetworkState.isNetworkAvailable(getActivity(), true)) {
                    onLoadData();
                } else {
                    showListView();
                    onLoadData();
                }
            }
        });
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts again from the first page. The empty page is hidden only when
                // online, so the network error stays visible offline.
                page = 1;
                onLoadData();
                if (NetworkState.isNetworkAvailable(getActivity(), true)) {
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up calls onLoadData and then onLoadMore and hides the empty page regardless
                // of network state. This method does not change page.
                onLoadData();
                onLoadMore();
                emptyLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示ListView（隐藏emptyLayout）
     */
    protected void showListView() {
        pullRefreshList.setVisibility(View.VISIBLE);
        if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 有网络时隐藏空页面并显示列表，然后加载数据。
     */
    protected void checkNetworkAndLoad() {
        // Loads in both cases. Offline, the visibility is left untouched.
        if (NetworkState.isNetworkAvailable(getActivity(), true)) {
            emptyLayout.setVisibility(View.GONE);
            pullRefreshList.setVisibility(View.VISIBLE);
            onLoadData();
        } else {
            onLoadData();
        }
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    public void setFooterVisible(boolean visible) {
        // footerView is null until addFooterView has run with the footer enabled, so earlier calls
        // do nothing.
        if (footerView != null) {
            if (visible) {
                footerView.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    public void showNetworkError() {
        if (emptyLayout != null) {
            // Uses the fixed net_error image and no_net_desc text, replacing anything set by
            // showNoData.
            emptyImage.setImageResource(R.drawable.net_error);
            emptyText.setText(getString(R.string.no_net_desc));
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void setReachBottomListener(ReachBottomListener listener) {
        this.reachBottomListener = listener;
    }

    /**
     * 滚动到顶部触发的操作
     */
    public void scrollToTop() {
        // Jumps to the first item and tells the listener the list is not at the bottom. Nothing
        // happens before initViews has set listView.
        if (listView != null) {
            listView.setSelection(0);
            if (reachBottomListener != null) {
                reachBottomListener.onReachBottomChanged(false);
            }
        }
    }

    /**
     * 通知监听器当前是否已经滚动至底部（可加载更多）
     */
    public void notifyReachBottom() {
        if (reachBottomListener != null) {
            // Reports from the last recorded scroll values, so without initScrollListener it
            // always reports false.
            boolean atBottom = canLoadMore();
            reachBottomListener.onReachBottomChanged(atBottom);
        }
    }

    protected void initScrollListener() {
        // Subclasses must call this after initViews; otherwise the scroll fields stay 0 and bottom
        // detection never reports true.
        if (pullRefreshList != null) {
            pullRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Only stores the positions; listeners are notified when scrolling settles.
                    firstVisible = firstVisibleItem;
                    visibleCount = visibleItemCount;
                    totalCount = totalItemCount;
                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Checks only when scrolling stops, so the listener is not called for every
                    // scroll frame.
                    if (scrollState == SCROLL_STATE_IDLE) {
                        boolean reachedBottom = isAtListBottom();
                        if (reachBottomListener != null) {
                            reachBottomListener.onReachBottomChanged(reachedBottom);
                        }
                    }
                }
            });
        }
    }

    private boolean isAtListBottom() {
        // True only for a list longer than the screen whose last item is visible. For example,
        // first 8, visible 5, total 13 gives 5<13 and 13>=13, so true. A short list with visible 6
        // and total 6 fails the first test and never reports bottom.
        return visibleCount < totalCount && (firstVisible + visibleCount >= totalCount);
    }

    public boolean canLoadMore() {
        return isAtListBottom();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When a subclass keeps rootView, it is detached from its parent here so the same view can
        // be attached again when the view is recreated.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        handler.removeCallbacks(refreshCompleteTask);
    }
}
