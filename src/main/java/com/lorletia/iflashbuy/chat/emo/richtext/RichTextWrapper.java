package com.lorletia.iflashbuy.chat.emo.richtext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 给 TextView 装上富文本过滤：之后每次设置文字都交给 RichTextFilterFactory 处理。
 * 列表复用同一个 TextView 时，新的包装替换旧的，不会重复处理。
 */
public class RichTextWrapper {

    // 值用弱引用：包装引用着自己的 TextView（键），强引用会让条目永不清除；在用的包装由 TextView 的监听保留
    private static final Map<TextView, WeakReference<RichTextWrapper>> WRAPPERS = new WeakHashMap<>();

    private final TextView textView;
    private RichTextFilterFactory filterFactory;
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (filterFactory != null) {
                filterFactory.filter(RichTextWrapper.this, s);
            }
        }
    };

    public RichTextWrapper(TextView textView) {
        this.textView = textView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * 设置过滤器并立即处理当前文字
     */
    public void setRichTextFilterFactory(RichTextFilterFactory factory) {
        this.filterFactory = factory;
        synchronized (WRAPPERS) {
            WeakReference<RichTextWrapper> oldRef = WRAPPERS.put(textView, new WeakReference<>(this));
            RichTextWrapper old = oldRef == null ? null : oldRef.get();
            if (old != null && old != this) {
                textView.removeTextChangedListener(old.watcher);
            }
        }
        textView.removeTextChangedListener(watcher);
        textView.addTextChangedListener(watcher);
        // 已有的文字也处理一次（setText 会换成可加样式的文字）
        CharSequence current = textView.getText();
        if (current != null && current.length() > 0) {
            textView.setText(current);
        }
    }
}
