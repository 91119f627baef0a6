// Part of the SmartRefreshLayout (1.x names) replacement written for this project from its callers.
// Handed to a header or footer when the layout first lays it out.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;

public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();
}
