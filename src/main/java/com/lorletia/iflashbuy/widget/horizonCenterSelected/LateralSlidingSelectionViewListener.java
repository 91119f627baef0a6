package com.lorletia.iflashbuy.widget.horizonCenterSelected;

/**
 * 横向选择条中某项被点选的回调，index 为该项序号
 */
public interface LateralSlidingSelectionViewListener {
    void onItemSelected(int index);
}
