package com.solvalio.library.network.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 用 IGenericsSerializator 把响应解析成子类声明的实体类型 T
 */
public abstract class GenericsCallback<T> extends Callback<T> {
    private final IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        Type entityType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (entityType instanceof ParameterizedType) {
            entityType = ((ParameterizedType) entityType).getRawType();
        }
        return mGenericsSerializator.transform(string, (Class<T>) entityType);
    }
}
