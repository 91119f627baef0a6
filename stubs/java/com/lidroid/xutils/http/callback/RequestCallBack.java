// Replacement written for this project from its callers: the result callback of an xUtils HTTP
// request, called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /**
     * msg is the answer's body when the server answered with an error status, else the reason.
     */
    public abstract void onFailure(HttpException error, String msg);
}
