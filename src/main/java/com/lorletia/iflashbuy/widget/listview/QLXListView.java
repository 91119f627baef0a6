package com.lorletia.iflashbuy.widget.listview;

import android.content.Context;
import android.util.AttributeSet;

import com.lorletia.iflashbuy.widget.CustomListView;

/**
 * 下拉刷新、上拉加载的商品列表：刷新与加载沿用 CustomListView，
 * 两个回调合在 IXListViewListener 里。
 */
public class QLXListView extends CustomListView {

    private IXListViewListener listViewListener;

    public QLXListView(Context context) {
        super(context);
    }

    public QLXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QLXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullRefreshEnable(boolean enable) {
        setCanRefresh(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        setCanLoadMore(enable);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listViewListener = listener;
        // setOnRefreshListener 会打开下拉刷新，这里保留 setPullRefreshEnable 的设置
        boolean refreshEnabled = isCanRefresh();
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listViewListener != null) {
                    listViewListener.onRefresh();
                }
            }
        });
        setCanRefresh(refreshEnabled);
        setOnLoadListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (listViewListener != null) {
                    listViewListener.onLoadMore();
                }
            }
        });
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    public void stopLoadMore() {
        onLoadMoreComplete();
    }

    /**
     * 加载状态：loading 为 false 时结束本次加载；hasMore 决定还能否继续加载
     */
    public void setLoadMoreState(boolean loading, boolean hasMore) {
        if (!loading) {
            onLoadMoreComplete();
        }
        setCanLoadMore(hasMore);
    }

    /**
     * 刷新与加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
