// Part of the SmartRefreshLayout (1.x names) replacement written for this project from its callers.
// Handed to a header or footer when the layout first lays it out; the app's headers use nothing
// from it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
