/*
 * Scroll listener that runs a supplied callback when scrolling comes to rest with the final item
 * visible.
 */
package com.lorletia.iflashbuy.listener;

import android.widget.AbsListView;

public class GridViewAutoLoadListener implements AbsListView.OnScrollListener {
    public interface AutoLoadCallBack {
        void execute();
    }

    private AutoLoadCallBack callBack;

    public GridViewAutoLoadListener(AutoLoadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // load more once scrolling stops on the last item
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            callBack.execute();
        }
    }

    /**
     * Left empty, so loading is checked only when the scroll state changes, not during movement.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
