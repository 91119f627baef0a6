/*
 * Rich-text filter that passes each Spannable to Emoticon.INSTANCE.transform with an icon scale
 * chosen by size.
 */
package com.lorletia.iflashbuy.chat.emo.emoticon.small;

import android.text.Spannable;

import com.lorletia.iflashbuy.chat.emo.richtext.RichTextFilterFactory;
import com.lorletia.iflashbuy.chat.emo.richtext.RichTextWrapper;

public class EmoticonFilter extends RichTextFilterFactory.BaseRichTextFilter {

    /**
     * Sets the icon side as a multiple of text size: 1.0 for null, 1.3 for SMALL and 1.5 for BIG.
     */
    private float scale = 1.0f;

    public EmoticonFilter(IconSize iconSize) {
        if(IconSize.SMALL.equals(iconSize)){
            scale = 1.3f;
        }else if(IconSize.BIG.equals(iconSize)){
            scale = 1.5f;
        }
    }

    @Override
    public void filter(RichTextWrapper wrapper, Spannable spannable) {
        Emoticon.INSTANCE.transform(wrapper.getTextView(), spannable, scale);
    }

    public enum IconSize{
        SMALL,
        BIG
    }
}
