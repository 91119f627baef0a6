package com.lorletia.iflashbuy.utils;

import com.google.gson.Gson;
import com.solvalio.library.network.callback.IGenericsSerializator;

/**
 * 用 Gson 把接口返回的 JSON 解析成实体（GenericsCallback 使用）；
 * JSON 格式不对时抛出 JsonSyntaxException，由回调的 onError 处理
 */
public class JsonGenericsSerializator implements IGenericsSerializator {

    private final Gson gson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return gson.fromJson(response, classOfT);
    }
}
