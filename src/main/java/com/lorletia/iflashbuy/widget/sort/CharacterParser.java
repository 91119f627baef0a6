package com.lorletia.iflashbuy.widget.sort;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（不带声调，音节之间无空格），用于按拼音过滤品牌名；非汉字原样保留。
 */
public class CharacterParser {

    private static CharacterParser instance;
    private Transliterator transliterator;

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        try {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (RuntimeException e) {
            transliterator = null;
        }
    }

    /**
     * 把一句话转成拼音，例如“品牌”为 "pinpai"
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (transliterator == null) {
            return chs;
        }
        return transliterator.transliterate(chs).replace(" ", "");
    }
}
