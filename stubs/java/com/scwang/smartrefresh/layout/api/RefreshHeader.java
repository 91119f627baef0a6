// Part of the SmartRefreshLayout (1.x names) replacement written for this project from its callers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
