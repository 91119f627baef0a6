package com.lorletia.iflashbuy.http;

import io.reactivex.disposables.Disposable;

/**
 * 界面销毁时取消未完成的 Rx 请求
 */
public class RxDisposeManager {

    public static void dispose(Disposable... disposables) {
        if (disposables == null) {
            return;
        }
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
