/*
 * Rx transformers that let through only accepted MSFHttpResult values and turn a null or rejected
 * result into an ApiException error. The upstream then runs on the io scheduler and results are
 * delivered on the Android main thread. The two transformers differ only in which success check
 * they apply.
 */
package com.lorletia.iflashbuy.http;

import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class HttpTransformerHelper {

    public static final class ResultNormalToLogin<T> implements ObservableTransformer<MSFHttpResult<T>, MSFHttpResult<T>> {

        @Override
        public ObservableSource<MSFHttpResult<T>> apply(Observable<MSFHttpResult<T>> observable) {
            return observable
                    .flatMap(result -> {
                        if (result == null) {
                            //服务器自己的错误
                            return Observable.error(new ApiException(BaseEntity.CODE_TO_EMPTY, "服务器错误"));
                        } else if (!result.isSuccess()) {
                            // A result failing isSuccess() becomes an error carrying the server's
                            // own code and message, so subscribers receive it in onError instead
                            // of onNext.
                            return Observable.error(new ApiException(result.getCode(), result.getMessage()));
                        }

                        return Observable.just(result);
                    })
                    .compose(RxSchedulerHelper.ioToMainTransformer());
        }
    }

    public static final class ResultNormal<T> implements ObservableTransformer<MSFHttpResult<T>, MSFHttpResult<T>> {

        @Override
        public ObservableSource<MSFHttpResult<T>> apply(Observable<MSFHttpResult<T>> observable) {
            return observable
                    .flatMap(result -> {
                        if (result == null) {
                            //服务器自己的错误
                            return Observable.error(new ApiException(BaseEntity.CODE_TO_EMPTY, "服务器错误"));
                        } else if (!result.isSuccessNotToLogin()) {
                            return Observable.error(new ApiException(result.getCode(), result.getMessage()));
                        }

                        return Observable.just(result);
                    })
                    .compose(RxSchedulerHelper.ioToMainTransformer());
        }
    }
}
