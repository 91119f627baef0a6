// Part of the SmartRefreshLayout (1.x names) replacement written for this project from its callers.
// How a header or footer moves: Translate slides it in with the content.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
