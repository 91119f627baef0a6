/*
 * InputFilter that caps input by the length measure of InputLengthUtil and drops emoji that
 * InputLengthUtil detects while trimming.
 */
package com.lorletia.iflashbuy.chat.emo.filter;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorletia.iflashbuy.chat.emo.util.InputLengthUtil;

public class CustomLengthFilter implements InputFilter {
    private int maxLength;

    /**
     * 限制输入字符长度
     */
    public CustomLengthFilter(int MaxLength) {
        this.maxLength = MaxLength;
    }

    @Override
    public CharSequence filter(CharSequence source,
                               int start,
                               int end,
                               Spanned dest,
                               int dstart,
                               int dend) {
        int destLeft;

        // Measures the text that remains after the edit: the length of dest minus the length of
        // the range being replaced. For max 10, dest measuring 8 and a replaced range measuring 2,
        // destLeft is 4.
        int destCount = dend > dstart ? InputLengthUtil.getLength(dest.subSequence(dstart, dend).toString()) : 0;
        destCount = InputLengthUtil.getLength(dest.toString()) - destCount;

        destLeft = maxLength - destCount;

        // No room is left, so returning "" rejects the whole insert.
        if (destLeft <= 0) {
            return "";
        }

        //输入内容的长度
        int keep = InputLengthUtil.getLength(source.subSequence(start, end).toString());
        if (!InputLengthUtil.containsEmoji(source) && destLeft >= keep) {
            // Returning null tells Android to accept source unchanged.
            return null;
        } else {
            // The trimming path walks source two chars at a time, so a surrogate-pair emoji can be
            // checked as a whole. A positive result means emoji and the chars are dropped; a
            // result above 1 also skips the second char. Every other char costs 1 from destLeft
            // and is kept until destLeft goes below zero.
            StringBuffer buffer = new StringBuffer();
            int in = 0;
            while (in < source.length()) {
                CharSequence charSequence = null;
                if ((in + 2) <= source.length()) {
                    charSequence = source.subSequence(in, in + 2);
                } else if ((in + 1) <= source.length()) {
                    charSequence = source.subSequence(in, in + 1);
                }
                //判断字符
                int result = InputLengthUtil.getEmojiLength(charSequence);
                if (result > 0) {
                    if (result > 1) {
                        in++;
                    }
                } else {
                    //截取前部分
                    char cTemp = source.charAt(in);
                    destLeft -= 1;
                    if (destLeft < 0) {
                        break;
                    } else {
                        buffer.append(cTemp);
                    }
                }
                //无法添加
                if (destLeft < 0) {
                    break;
                }
                in++;
            }
            // The returned buffer replaces the inserted text.
            return buffer;
        }
    }
}
