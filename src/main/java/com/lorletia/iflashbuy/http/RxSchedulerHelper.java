package com.lorletia.iflashbuy.http;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulerHelper {

    /**
     * Downstream is delivered on the Android main thread. The other two scheduler calls both use
     * Schedulers.b().
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return observable -> observable
                .c(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .f(Schedulers.b());
    }

    /**
     * All three steps stay on the main thread, so nothing here moves work off it.
     */
    public static <T> ObservableTransformer<T, T> mainToMainTransformer() {
        return observable -> observable
                .c(AndroidSchedulers.mainThread())
                .a(AndroidSchedulers.mainThread())
                .f(AndroidSchedulers.mainThread());
    }

    /**
     * Same shape as ioToMainTransformer, with Schedulers.c() in place of Schedulers.b().
     */
    public static <T> ObservableTransformer<T, T> computationToMainTransformer() {
        return observable -> observable
                .c(Schedulers.c())
                .a(AndroidSchedulers.mainThread())
                .f(Schedulers.c());
    }
}
