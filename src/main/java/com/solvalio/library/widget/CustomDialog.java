package com.solvalio.library.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.library.R;

/**
 * 通用对话框：标题、内容（文字、自定义 View 或列表）和左右两个按钮。
 * 点按钮先回调监听，再关闭对话框。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.Update_Dialog);
    }

    /**
     * 列表项点击
     */
    public interface OnListItemClickListener {
        void onListItemClick(int which, CustomDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View contentView;
        private String[] items;
        private OnListItemClickListener itemClickListener;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder(Context context, String title) {
            this.context = context;
            this.title = title;
        }

        public Builder setTitle(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.message = context.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setItems(String[] items, OnListItemClickListener listener) {
            this.items = items;
            this.itemClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(textId), listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.solvalio_custom_dialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.solvalio_dialog_title);
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            TextView messageView = (TextView) layout.findViewById(R.id.solvalio_dialog_message);
            if (TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(message);
                if (message instanceof Spanned) {
                    // 让文字里的链接可以点击
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            LinearLayout content = (LinearLayout) layout.findViewById(R.id.solvalio_dialog_content);
            if (contentView != null) {
                content.addView(contentView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    TextView itemView = (TextView) LayoutInflater.from(context)
                            .inflate(R.layout.solvalio_dialog_item, content, false);
                    itemView.setText(items[i]);
                    final int which = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onListItemClick(which, dialog);
                            }
                        }
                    });
                    content.addView(itemView);
                }
            }
            setupButton(dialog, (Button) layout.findViewById(R.id.solvalio_btn_positive),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setupButton(dialog, (Button) layout.findViewById(R.id.btn_cancel),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            if (positiveText == null && negativeText == null) {
                layout.findViewById(R.id.solvalio_dialog_buttons).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void setupButton(final CustomDialog dialog, Button button, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
