package com.lorletia.iflashbuy.chat.emo.richtext;

import android.text.Spannable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 富文本过滤器的集合：依次用每个过滤器处理文字（如把表情代码换成表情图）
 */
public class RichTextFilterFactory {

    private final List<BaseRichTextFilter> filters = new ArrayList<>();

    public RichTextFilterFactory(BaseRichTextFilter... filters) {
        this.filters.addAll(Arrays.asList(filters));
    }

    /**
     * 用全部过滤器处理 spannable
     */
    void filter(RichTextWrapper wrapper, Spannable spannable) {
        for (BaseRichTextFilter filter : filters) {
            filter.filter(wrapper, spannable);
        }
    }

    /**
     * 单个过滤器，在 spannable 上加样式
     */
    public abstract static class BaseRichTextFilter {
        public abstract void filter(RichTextWrapper wrapper, Spannable spannable);
    }
}
