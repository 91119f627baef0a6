package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

/**
 * 下拉刷新、上拉加载更多的列表。下拉刷新沿用 ChatListView（OnRefreshListener、setCanRefresh），
 * 这里加上底部的加载更多：滑到最后一项且可以加载时调用 OnLoadMoreListener，
 * 直到 onLoadMoreComplete 才会再次加载。
 */
public class CustomListView extends ChatListView {

    private LinearLayout footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    private boolean canLoadMore = false;
    private boolean loadingMore = false;
    private OnLoadMoreListener loadMoreListener;
    /** 使用方另设的滚动监听，列表自己的监听之后转给它 */
    private OnScrollListener outerScrollListener;

    public CustomListView(Context context) {
        super(context);
        initFooterView(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooterView(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooterView(context);
    }

    /**
     * 底部“加载更多”视图，点击也可加载
     */
    private void initFooterView(Context context) {
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerProgress.setVisibility(GONE);
        footerView.addView(footerProgress);
        footerText = new TextView(context);
        footerText.setText(R.string.v_load_more);
        footerText.setPadding(padding, 0, 0, 0);
        footerView.addView(footerText);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        footerView.setVisibility(GONE);
        addFooterView(footerView, null, false);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        if (l == this) {
            super.setOnScrollListener(l);
        } else {
            outerScrollListener = l;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // 最后一项（底部视图）出现时加载下一页
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            loadMore();
        }
    }

    private void loadMore() {
        if (footerView == null || !canLoadMore || loadingMore || loadMoreListener == null) {
            return;
        }
        loadingMore = true;
        footerProgress.setVisibility(VISIBLE);
        footerText.setText(R.string.v_loading);
        loadMoreListener.onLoadMore();
    }

    /**
     * 下拉刷新结束，收起头部
     */
    public void onRefreshComplete() {
        hideHeader();
    }

    /**
     * 加载更多结束，可以再次加载
     */
    public void onLoadMoreComplete() {
        loadingMore = false;
        footerProgress.setVisibility(GONE);
        footerText.setText(R.string.v_load_more);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footerView.setVisibility(canLoadMore ? VISIBLE : GONE);
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * 加载更多的事件接口
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
