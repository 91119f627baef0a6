/*
 * Rejects emoji input by watching edits: before each change it saves the current text, and when a
 * change adds characters it checks the added slice with containsEmoji. A match shows a toast and
 * puts the saved text back, with the cursor at the end. The restoringText flag keeps the watcher
 * from snapshotting or rechecking the text it sets itself, and the change produced by that restore
 * clears the flag again.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.lorletia.iflashbuy.utils.ToastUtils;

public class ContainsEmojiEditText extends AppCompatEditText {
    private Context context;
    private String lastText;
    private int selectionEnd;
    /**
     * Set just before setText(lastText) and cleared by the onTextChanged call that setText
     * triggers.
     */
    private boolean restoringText;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addEmojiFilterWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addEmojiFilterWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addEmojiFilterWatcher();
    }

    private void addEmojiFilterWatcher() {
        this.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(
                                                CharSequence s, int start, int count,
                                                int after) {
                                            // Skipped during a restore so the snapshot still holds
                                            // the text from before the rejected edit.
                                            if (!restoringText) {
                                                selectionEnd = getSelectionEnd();
                                                lastText = s.toString();
                                            }
                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s,
                                                                  int start, int before, int count) {
                                            if (!restoringText) {
                                                // Only edits that lengthen the text are checked, so
                                                // a replacement of equal or shorter length passes.
                                                // Typing one character at index 5 gives start 5,
                                                // before 0 and count 1, and checks the slice from 5
                                                // to 6.
                                                int textLength = count - before;

                                                if (textLength >= 1
                                                        && containsEmoji(s.subSequence(
                                                        start + before, start + count)
                                                        .toString())) {

                                                    restoringText = true;
                                                    ToastUtils.showToast(context, "不支持输入表情符号！");
                                                    // setText re-enters this watcher synchronously, and
                                                    // that nested call is where restoringText is reset.
                                                    setText(lastText);
                                                    Editable editable = getText();
                                                    if (editable instanceof Spannable) {
                                                        // Places the cursor at the end of the restored text.
                                                        Selection.setSelection(editable, editable.length());
                                                    }
                                                }
                                            } else {
                                                restoringText = false;
                                            }

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {

                                        }
                                    }

        );
    }

    /**
     * Returns true at the first character that isAllowedChar rejects; an empty string returns
     * false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            if (!isAllowedChar(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each UTF-16 unit is tested on its own, so surrogate halves from 0xD800 to 0xDFFF fall
     * outside every range. As a result, any character above the basic plane is rejected, emoji or
     * not, along with control characters other than tab, line feed, carriage return and 0.
     */
    private static boolean isAllowedChar(char ch) {
        // 根据字符的Unicode编码判断是否为允许输入的字符（非表情）
        return (ch == 0x0)
                || (ch == 0x9)
                || (ch == 0xA)
                || (ch == 0xD)
                || ((ch >= 0x20) && (ch <= 0xD7FF))
                || ((ch >= 0xE000) && (ch <= 0xFFFD))
                || ((ch >= 0x10000) && (ch <= 0x10FFFF));
    }
}
