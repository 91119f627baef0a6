/*
 * Declares two callbacks, one to open details and one to close them, each with a flag for whether
 * to animate.
 */
package com.lorletia.iflashbuy.widget.slidedetaillayout;

/**
 * 滑动详情布局回调接口
 *
 */
public interface ISlideCallback {
    void openDetails(boolean ifOpenAnimation);
    void closeDetails(boolean ifCloseAnimation);
}
