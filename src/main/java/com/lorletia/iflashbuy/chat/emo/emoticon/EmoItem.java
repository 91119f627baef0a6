/*
 * Holds one emoticon: its code text, its drawable id and an optional alternate resource id, and
 * can render the code as an image span.
 */
package com.lorletia.iflashbuy.chat.emo.emoticon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public class EmoItem implements IEmoticonsDataInterface {
    public String text;
    public int resId;
    public int altResId;

    public EmoItem(String text, int resId) {
        this.text = text;
        this.resId = resId;
    }

    /**
     * Covers every character of the code with one ImageSpan built from resId, so the whole code
     * shows as a single image.
     */
    public CharSequence toSpannable(Context context) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ImageSpan(context, resId),
                                0,
                                text.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getResId() {
        return resId;
    }

    @Override
    public int getAlpha() {
        return MAX_ALPHA;
    }

    /**
     * Zero means no alternate resource was given, as with the two-argument constructor.
     */
    public int getAltResId() {
        return this.altResId;
    }

    public EmoItem(String text, int resId, int altResId) {
        this.text = text;
        this.resId = resId;
        this.altResId = altResId;
    }
}
