// Part of the SmartRefreshLayout (1.x names) replacement written for this project from its callers.
// What a refresh or load-more listener gets to end the action it started.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /**
     * Ends a running refresh: the header shows its result, then the content slides back.
     */
    void finishRefresh();

    /**
     * Ends a running load-more the same way, through the footer.
     */
    void finishLoadMore();
}
