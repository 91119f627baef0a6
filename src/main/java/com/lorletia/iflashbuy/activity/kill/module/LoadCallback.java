package com.lorletia.iflashbuy.activity.kill.module;

/**
 * 加载回调。
 *
 * @param <T> 返回数据类型
 */
public interface LoadCallback<T>
{

    /**
     * 加载回调。
     *
     * @param code  返回码
     * @param data  返回数据
     */
    void onLoaded(int code, T data);

    /**
     * 加载失败回调。
     *
     * @param code  返回码
     * @param msg   失败信息
     */
    void onLoadFailed(int code, String msg);
}
