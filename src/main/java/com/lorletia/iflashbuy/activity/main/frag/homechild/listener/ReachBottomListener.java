/*
 * Receives whether a scrolled list currently shows its last items.
 */
package com.lorletia.iflashbuy.activity.main.frag.homechild.listener;

/**
 * 列表滑动至底部监听
 */
public interface ReachBottomListener {
    void onReachBottomChanged(boolean reachedBottom);
}
