package com.lorletia.iflashbuy.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulerHelper {

    /**
     * Downstream is delivered on the Android main thread. The other two scheduler calls both use
     * Schedulers.io().
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * All three steps stay on the main thread, so nothing here moves work off it.
     */
    public static <T> ObservableTransformer<T, T> mainToMainTransformer() {
        return observable -> observable
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same shape as ioToMainTransformer, with Schedulers.computation() in place of Schedulers.io().
     */
    public static <T> ObservableTransformer<T, T> computationToMainTransformer() {
        return observable -> observable
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.computation());
    }
}
