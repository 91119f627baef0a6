package com.lorletia.iflashbuy.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.lorletia.iflashbuy.entity.Item;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 对象序列化与外部链接解析
 */
public class BaseHelper {

    /**
     * 对象序列化后转成 Base64 字符串，失败时返回 ""
     */
    public static String objectToString(Object o) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(o);
            oos.close();
            return Base64.encode(bos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 通过序列化深拷贝，失败时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T copyObject(T object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            T copy = (T) ois.readObject();
            ois.close();
            return copy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 外部链接打开网页：链接的 url 参数为要打开的地址，没有时用链接本身
     */
    public static Item parseUriToItem(String uriString) {
        Item item = new Item();
        String url = null;
        try {
            url = Uri.parse(uriString).getQueryParameter("url");
        } catch (Exception e) {
            // 不是层级地址时没有参数
        }
        item.setUrl(TextUtils.isEmpty(url) ? uriString : url);
        return item;
    }
}
