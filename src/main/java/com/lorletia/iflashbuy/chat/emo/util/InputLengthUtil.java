package com.lorletia.iflashbuy.chat.emo.util;

/**
 * 聊天输入长度的计算：按字符（码点）计数，识别表情符号
 */
public class InputLengthUtil {

    /**
     * 文字长度，一个码点算 1（占两个 char 的表情也算 1）
     */
    public static int getLength(String text) {
        if (text == null) {
            return 0;
        }
        return text.codePointCount(0, text.length());
    }

    /**
     * 是否含有表情符号
     */
    public static boolean containsEmoji(CharSequence source) {
        if (source == null) {
            return false;
        }
        String text = source.toString();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * 开头是表情时返回它占的 char 数（1 或 2），否则 0
     */
    public static int getEmojiLength(CharSequence cs) {
        if (cs == null || cs.length() == 0) {
            return 0;
        }
        int codePoint = Character.codePointAt(cs, 0);
        return isEmoji(codePoint) ? Character.charCount(codePoint) : 0;
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0x2190 && codePoint <= 0x21FF)
                || codePoint == 0x3030 || codePoint == 0x303D
                || codePoint == 0x3297 || codePoint == 0x3299
                || codePoint == 0x00A9 || codePoint == 0x00AE
                || codePoint == 0x203C || codePoint == 0x2049 || codePoint == 0x2122;
    }
}
