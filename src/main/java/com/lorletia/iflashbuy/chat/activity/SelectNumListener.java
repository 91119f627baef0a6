package com.lorletia.iflashbuy.chat.activity;

/**
 * 商品列表勾选数量变化的回调：count 为已勾选数，totalNum 为列表总数
 */
public interface SelectNumListener {
    void onNumberSelected(int count, int totalNum);
}
