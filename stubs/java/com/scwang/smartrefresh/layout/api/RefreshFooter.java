// Part of the SmartRefreshLayout (1.x names) replacement written for this project from its callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /**
     * Shows or clears the "no more data" look; returns true when the footer has one.
     */
    boolean setNoMoreData(boolean noMoreData);
}
