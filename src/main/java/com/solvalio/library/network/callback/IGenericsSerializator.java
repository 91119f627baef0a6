package com.solvalio.library.network.callback;

/**
 * 把响应字符串解析成实体
 */
public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
